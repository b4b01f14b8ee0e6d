/*
 * Handler-thread side of a pinyin search. Code 999 shows the results, and code 88 hides the
 * overlay, resets the search bar and shows a not-found dialog. Other codes are ignored.
 */
package com.ixtenia.kangxidict.search;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.ixtenia.kangxidict.widget.DialogUtil;

/**
 * 拼音搜索结果处理
 * 
 */
class SearchHandler extends Handler {
	final PinyinFragment fragment;

	/**
	 * 构造
	 */
	SearchHandler(PinyinFragment pinyinFragment) {
		this.fragment = pinyinFragment;
	}

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // These codes match the ones PinyinSearchTask posts.
            case 999:
				fragment.showSearchResults();
				break;
			case 88:
				fragment.loadingLayout.setVisibility(View.INVISIBLE);
				fragment.searchBar.reset();
				DialogUtil.createDialog(fragment.getActivity(),
						fragment.localize("没有您要找的汉字，请重新输入！"), true).show();
				break;
            default:
                break;
        }
        super.handleMessage(msg);
    }
}
