package com.ixtenia.kangxidict.search;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ixtenia.kangxidict.KangxiWordExplain;
import com.ixtenia.kangxidict.database.HistoryStore;


/**
 * Opens the explanation screen for a tapped pinyin result. It shows the loading overlay, which
 * PinyinFragment.onResume hides on return, passes the WordRecord at the tapped position as the
 * "bean" extra and records that record in history.
 */
class ResultItemClickListener implements AdapterView.OnItemClickListener {

	final PinyinFragment fragment;

	ResultItemClickListener(final PinyinFragment pinyinFragment) {
		this.fragment = pinyinFragment;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View itemView, int itemIndex, long itemId) {
		fragment.loadingLayout.setVisibility(View.VISIBLE);
		// 打开新的activity展示查询结果
		Intent i = new Intent();
		i.setClass(fragment.getActivity(), KangxiWordExplain.class);
		// 传递当前点击的汉字到窗体"KangxiWordExplain"
		i.putExtra("bean", fragment.displayedResults.get(itemIndex));
		fragment.startActivity(i);
		fragment.applyTransitionAnimation();
		// 保存到历史表
		HistoryStore.saveHistory(fragment.getActivity(), fragment.displayedResults.get(itemIndex));
	}
}
