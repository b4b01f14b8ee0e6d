/*
 * Pinyin lookup screen. SearchInputListener stores the typed text in keyword and calls
 * startSearch, whose worker-thread PinyinSearchTask runs queryWordsByPinyin, stores the list in
 * searchResults and posts a code to SearchHandler. The handler calls showSearchResults, which
 * moves the list into displayedResults so ResultItemClickListener can open a tapped row.
 * loadingLayout is the overlay shown while a search or an opened entry is pending.
 */
package com.ixtenia.kangxidict.search;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.waps.AppConnect;

import com.stats.agent.StatsAgent;
import com.ixtenia.kangxidict.R;
import com.ixtenia.kangxidict.base.BaseFragment;
import com.ixtenia.kangxidict.database.DatabaseHelper;
import com.ixtenia.kangxidict.model.WordRecord;
import com.ixtenia.kangxidict.util.AppUtil;
import com.ixtenia.kangxidict.util.HexCodec;
import com.ixtenia.kangxidict.widget.CommonSearch;
import com.ixtenia.kangxidict.widget.DialogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 拼音Fragment
 * 
 * 
 */
public class PinyinFragment extends BaseFragment {
	private ListView resultList = null;
	String keyword = null;
	private ImageView progressIcon;
	List<WordRecord> searchResults;
	List<WordRecord> displayedResults;
	LinearLayout loadingLayout;
	CommonSearch searchBar;
	private TextView titleView;
	/**
	 * Handler() binds to the Looper of the thread that constructs the fragment, so results posted
	 * from the worker thread are handled on that thread.
	 */
	Handler handler = new SearchHandler(this);

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initViews();
		if (AppUtil.isDonationShown(getActivity())) {
			AppConnect.getInstance(getActivity()).showPopAd(getActivity(), android.R.style.Theme_Translucent_NoTitleBar);
		}
		StatsAgent.init(getActivity());
		StatsAgent.setEnabled(true);
		initViews();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.activity_search, container, false);
	}

	@Override
	public void onResume() {
		// ResultItemClickListener shows the overlay before opening the explanation screen, and
		// hiding it here clears it when the user comes back.
		loadingLayout.setVisibility(View.INVISIBLE);
		super.onResume();
	}

	/**
	 * @功能：初始化控件
	 */
	public void initViews() {
		// getView() must be non-null here, so this may only run after onCreateView has returned
		// the inflated layout, as it does from onActivityCreated.
		searchBar = (CommonSearch) getView().findViewById(R.id.searchBar);
		titleView = (TextView) getView().findViewById(R.id.titleView);
		progressIcon = (ImageView) getView().findViewById(R.id.progressIcon);
		resultList = (ListView) getView().findViewById(R.id.resultlist);
		loadingLayout = (LinearLayout) getView().findViewById(R.id.loadingLayout);
		searchBar.useTextInput();
		searchBar.setTextHint(localize("要搜索汉字拼音"));
		getView().findViewById(R.id.radicalLayout).setVisibility(View.INVISIBLE);
		getView().findViewById(R.id.searchOptionLayout).setVisibility(View.INVISIBLE);
		titleView.setText(localize("拼音查字"));
		// 搜索监听
		searchBar.setOnSearchListener(new SearchInputListener(this));
		// 记录列表点击事件
		resultList.setOnItemClickListener(new ResultItemClickListener(this));
	}

	/**
	 * 启动查询
	 * 
	 * @return void
	 */
	public void startSearch() {
		// Runs the database query off the UI thread. keyword must already be set, as
		// SearchInputListener does before calling this.
		new Thread(new PinyinSearchTask(this)).start();
	}

	/*
	 * @功能：查询
	 * @说明：通过拼音查字
	 * @param key 要查询的汉字拼音
	 *
	 * */
	public List<WordRecord> queryWordsByPinyin(String key) {
		List<WordRecord> resultList = new ArrayList<WordRecord>();
		try {
			StringBuffer bf = new StringBuffer();
			bf.append("SELECT a.Bihua as WordBiHua,a.WordID,a.Word,a.Pinyin,d.Bihua as Bushoubh ,d.Bushou  FROM  Word_Pinyin a , Index_Pinyin  b,Word_Bushou c ,Index_Bushou d where a.PinyinID = b.PinyinID and c.BushouID =d.BushouID and a.WordID=c.WordID  and b.Pinyin LIKE ");
			bf.append("?");
			bf.append(" order by WordBiHua limit 200");
			DatabaseHelper helper = new DatabaseHelper(
					getActivity(), "kangxi.dll");
			SQLiteDatabase db = helper.getReadableDatabase();
			// The trailing % makes LIKE a prefix match, so input "zh" matches pinyin starting with
			// zh. At most 200 rows come back, ordered by the word's stroke count.
			Cursor cursor = db.rawQuery(bf.toString(), new String[] { key + "%" });
			while (cursor.moveToNext()) {
				WordRecord bean = new WordRecord();
				StringBuffer sbf = new StringBuffer();
				// Each row fills a WordRecord with columns as assigned below (WordID through
				// setPinyin, Pinyin through setRadical, and so on). The Word column is passed
				// through HexCodec.decodeHex first.
				bean.setPinyin(cursor.getString(cursor
						.getColumnIndex("WordID")));
				bean.setWord(HexCodec.decodeHex(cursor.getString(cursor
						.getColumnIndex("Word"))));
				bean.setRadical(cursor
						.getString(cursor.getColumnIndex("Pinyin")));
				bean.setSource(cursor.getString(cursor
						.getColumnIndex("Bushoubh")));
				bean.setStrokes(cursor
						.getString(cursor.getColumnIndex("Bushou")));
				bean.setExplanation(cursor.getString(cursor
						.getColumnIndex("WordBiHua")));
				sbf.append(" 笔画:");
				sbf.append(cursor.getString(cursor.getColumnIndex("WordBiHua")));
				sbf.append(" 部首:");
				sbf.append(cursor.getString(cursor.getColumnIndex("Bushou")));
				sbf.append(" 拼音:");
				sbf.append(cursor.getString(cursor.getColumnIndex("Pinyin")));
				bean.setNote(sbf.toString());
				resultList.add(bean);
			}
			cursor.close();
			db.close();
			helper.close();
		} catch (Exception e) {
			// On any exception the rows read so far are returned, so the method never returns
			// null.
			e.printStackTrace();
		}
		return resultList;
	}

	/**
	 * 显示查询结果
	 * 
	 * @return void
	 */
	public void showSearchResults() {
		// SearchHandler calls this for code 999. Because the list moves into displayedResults and
		// searchResults is nulled, a repeated call without a new search falls to the failure
		// dialog.
		if (searchResults != null && searchResults.size() >= 1) {
			displayedResults = searchResults;
			searchResults = null;
			DialogUtil.createDialog(getActivity(), localize("共检索到了" + displayedResults.size() + "个"), true).show();
			resultList.setAdapter(new WordListAdapter(this));
			progressIcon.setVisibility(View.GONE);
			resultList.setVisibility(View.VISIBLE);
			loadingLayout.setVisibility(View.INVISIBLE);
			searchResults = null;
		} else {
			DialogUtil.createDialog(getActivity(), localize("获取数据失败！"), true).show();
		}
	}
}
