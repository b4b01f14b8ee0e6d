/*
 * Turns message codes into RadicalFragment view changes, and every handled code first hides the
 * loading layout. 88 resets the search bar and shows a not-found dialog. 111 hides the radical
 * layout and calls showRadicalResults. 666 sets showingRadicals, clears showingWords, shows the
 * radical layout and calls showStrokeResults. 999 shows the radical layout and calls
 * showWordResults.
 */
package com.ixtenia.kangxidict.search;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.ixtenia.kangxidict.widget.DialogUtil;

class LookupHandler extends Handler {

	final RadicalFragment fragment;

	LookupHandler(RadicalFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {

		switch (msg.what) {

		case 88:
			fragment.loadingLayout.setVisibility(View.INVISIBLE);
			fragment.searchBar.reset();
			DialogUtil.createDialog(fragment.getActivity(),fragment.localize("没有找到所需要的汉字,请重新输入！"), true).show();
			break;
		case 111:
			fragment.loadingLayout.setVisibility(View.INVISIBLE);
			fragment.radicalLayout.setVisibility(View.INVISIBLE);
			fragment.showRadicalResults();
			break;
		case 666:
			fragment.loadingLayout.setVisibility(View.INVISIBLE);
			fragment.showingRadicals = true;
			fragment.showingWords = false;
			fragment.radicalLayout.setVisibility(View.VISIBLE);

			
			fragment.showStrokeResults();

			break;
		case 999:
			fragment.loadingLayout.setVisibility(View.INVISIBLE);
			fragment.radicalLayout.setVisibility(View.VISIBLE);

			fragment.showWordResults();
			break;

		default:
			break;
		}

		super.handleMessage(msg);

	}

}
