/*
 * Recent-lookup screen. onCreate builds the views and then loads records on a background thread,
 * whose result reaches onLoaded through handler. In edit mode, ticked rows are tracked in
 * checkedMap, and clearSelection deletes those entries through HistoryStore.removeHistory before
 * reloading.
 */
package com.ixtenia.kangxidict.more;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.ixtenia.kangxidict.R;
import com.ixtenia.kangxidict.base.BaseActivity;
import com.ixtenia.kangxidict.database.HistoryStore;
import com.ixtenia.kangxidict.model.WordRecord;

import java.util.List;
import java.util.Map;

/**
 * 最近查询：列出 history 中的字，编辑模式下勾选后删除。
 */
public class RecentWord extends BaseActivity {

	List<WordRecord> words = null;

	/**
	 * Maps a list position to its ticked flag; the keys index into words, so each must be below
	 * words.size() and no value may be null.
	 */
	Map<Integer, Boolean> checkedMap = null;

	boolean editMode = false;

	Handler handler = null;

	View emptyView = null;

	ListView listView = null;

	Button editButton = null;

	RecentWordAdapter adapter = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.history);
		handler = new RecentWordHandler(this);
		((TextView) findViewById(R.id.title)).setText(localize(getString(R.string.recent_title)));
		findViewById(R.id.title_btn_left).setOnClickListener(new RecentWordCloseListener(this));
		editButton = (Button) findViewById(R.id.title_btn_right);
		editButton.setText(localize(getString(R.string.editing)));
		editButton.setOnClickListener(new RecentWordEditListener(this));
		listView = (ListView) findViewById(R.id.list_view);
		emptyView = findViewById(R.id.empty_view);
		((TextView) emptyView).setText(localize(getString(R.string.empty_record)));
		// 在子线程中读取记录，完成后由 handler 回到主线程
		new Thread(new RecentWordLoadTask(this)).start();
	}

	/**
	 * 记录已读取（999）：建立适配器并显示列表。
	 */
	void onLoaded() {
		// Must run on the main thread because it touches views; a fresh adapter is built on every
		// load.
		adapter = new RecentWordAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new RecentWordItemClickListener(this));
		listView.setVisibility(View.VISIBLE);
		emptyView.setVisibility(View.GONE);
	}

	/**
	 * 删除勾选的记录并重新读取。读取在当前线程进行，这样 words 与 checkedMap 随即一致。
	 */
	void clearSelection() {
		// All deletions finish before the reload replaces words, so the positions in checkedMap
		// still point at the right records during this loop.
		for (Map.Entry<Integer, Boolean> entry : checkedMap.entrySet()) {
			if (entry.getValue()) {
				HistoryStore.removeHistory(this, words.get(entry.getKey()).getWord());
			}
		}
		new RecentWordLoadTask(this).run();
	}

}
