/*
 * Chinese character search screen. A submit from the CommonSearch widget goes to
 * DictSearchListener, which stores keyword, shows loadingLayout and calls startSearch.
 * WordSearchTask then runs queryWords on a background thread, stores the list in searchResults and
 * signals handler. showResults moves that list into results, which ResultAdapter renders and
 * WordClickListener indexes by position, so these package-private fields are the state the helper
 * classes share.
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

import com.ixtenia.kangxidict.R;
import com.ixtenia.kangxidict.base.BaseFragment;
import com.ixtenia.kangxidict.database.DatabaseHelper;
import com.ixtenia.kangxidict.model.WordRecord;
import com.ixtenia.kangxidict.util.HexCodec;
import com.ixtenia.kangxidict.widget.CommonSearch;
import com.ixtenia.kangxidict.widget.DialogUtil;

import java.util.ArrayList;
import java.util.List;

public class DictFragment extends BaseFragment {

	CommonSearch searchView;
	ListView resultList = null;
	ImageView emptyImage;
	LinearLayout loadingLayout;
	String keyword = null;
	/**
	 * searchResults holds the latest query's output until showResults moves it into results;
	 * results backs the list currently displayed.
	 */
	List<WordRecord> results, searchResults;
	Handler handler = new DictSearchHandler(this);
	private TextView titleView;

	/**
	 * 查询数据库
	 * 
	 * @param keyword
	 * @return List<WordRecord> 得到查询结果
	 */
	public List<WordRecord> queryWords(String keyword) {

		List<WordRecord> records = new ArrayList<WordRecord>();

		Cursor c = null;

		SQLiteDatabase db = null;

		DatabaseHelper helper = null;

		try {

			StringBuffer sql = new StringBuffer();

			// Only its length is used, to drive the loop that adds one IN entry per char.
			String[] temp = new String[keyword.length()];

			sql.append("SELECT a.bihua as WordBiHua,a.WordID,a.Word,a.Pinyin,b.Bihua as Bushoubh,b.Bushou")
					.append(" FROM Word_Bushou a ,Index_Bushou b")
					.append(" where a.BushouID =b.BushouID and Word in (");

			for (int i = 0; i < temp.length; i++) {

				// Each character is passed through HexCodec.encodeHex and quoted, so "天地" gives
				// two quoted entries separated by a comma; the Word column is compared in that
				// encoded form.
				sql.append("'").append(HexCodec.encodeHex(keyword.substring(i, i + 1))).append("'");

				if (i != temp.length - 1) {

					sql.append(",");

				}

			}

			sql.append(")");

			// Rows come back ordered by the character's stroke count, capped at 100.
			sql.append(" order by WordBiHua limit 100");

			System.out.println(sql.toString());

			// The helper, database and cursor are opened on every call and closed again in
			// finally.
			helper = new DatabaseHelper(getActivity(), "kangxi.dll");

			db = helper.getReadableDatabase();

			c = db.rawQuery(sql.toString(), null);

			while (c.moveToNext()) {

				WordRecord bean = new WordRecord();

				StringBuffer buffer = new StringBuffer();

				bean.setPinyin(c.getString(c.getColumnIndex("WordID")));

				// Word is stored encoded; decodeHex reverses the encoding used to build the IN
				// list.
				bean.setWord(HexCodec.decodeHex(c.getString(c.getColumnIndex("Word"))));

				bean.setRadical(c.getString(c.getColumnIndex("Pinyin")));

				bean.setSource(c.getString(c.getColumnIndex("Bushoubh")));

				bean.setStrokes(c.getString(c.getColumnIndex("Bushou")));

				bean.setExplanation(c.getString(c.getColumnIndex("WordBiHua")));

				// The note shown under each word in the list joins this row's stroke count,
				// radical and pinyin.
				buffer.append(" 笔画:").append(c.getString(c.getColumnIndex("WordBiHua")));

				buffer.append(" 部首:").append(c.getString(c.getColumnIndex("Bushou")));

				buffer.append(" 拼音:").append(c.getString(c.getColumnIndex("Pinyin")));

				bean.setNote(buffer.toString());

				records.add(bean);

			}

		} catch (Exception e) {

			// Any failure, including a null keyword throwing at keyword.length(), is only printed;
			// the rows read so far are returned, so callers get an empty or partial list rather
			// than null.
			e.printStackTrace();

		} finally {

			try {

				// Closed in reverse order of opening, each only if it was created.
				if (c != null) {

					c.close();

				}

				if (db != null) {

					db.close();

				}

				if (helper != null) {

					helper.close();

				}

			} catch (Exception e) {

				e.printStackTrace();

			}

		}

		return records;

	}

	/**
	 * Called from onActivityCreated; getView() must already exist.
	 */
	public void initViews() {

		titleView = (TextView) getView().findViewById(R.id.title);
		emptyImage = (ImageView) getView().findViewById(R.id.empty_view);
		resultList = (ListView) getView().findViewById(R.id.word_list);
		loadingLayout = (LinearLayout) getView().findViewById(R.id.loading);
		searchView = (CommonSearch) getView().findViewById(R.id.searchEditText);
		getView().findViewById(R.id.banner).setVisibility(View.INVISIBLE);
		getView().findViewById(R.id.banner_group).setVisibility(View.INVISIBLE);
		searchView.setTextHint(localize("输入要搜索汉字"));
		titleView.setText(localize("汉字查询"));
		searchView.setOnSearchListener(new DictSearchListener(this));
		resultList.setOnItemClickListener(new WordClickListener(this));
	}

	/**
	 * 开始搜索
	 */
	public void startSearch() {

		// The query runs off the UI thread; its result comes back through searchResults and
		// handler.
		new Thread(new WordSearchTask(this)).start();

	}

	public void showResults() {

		// Only a non-empty result replaces the displayed list; otherwise the previous results stay
		// on screen and a failure dialog is shown.
		if (searchResults != null && searchResults.size() >= 1) {

			// searchResults is cleared, so a later check sees only the output of a new search.
			results = searchResults;
			searchResults = null;

			DialogUtil.createDialog(getActivity(), localize("共检索到了" + results.size() + "个"), true).show();

			// A new adapter is installed for each search; ResultAdapter reads fragment.results
			// directly, so results must be assigned first.
			resultList.setAdapter(new ResultAdapter(this));

			emptyImage.setVisibility(View.GONE);
			resultList.setVisibility(View.VISIBLE);
			loadingLayout.setVisibility(View.INVISIBLE);
			searchResults = null;
			System.gc();

		} else {

			DialogUtil.createDialog(getActivity(), localize("获取数据失败！"), true).show();

		}

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);

		initViews();

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		return inflater.inflate(R.layout.activity_dict, container, false);

	}

	@Override
	public void onResume() {

		// Hides the loading view that WordClickListener shows when opening a word, so it is gone
		// on return.
		loadingLayout.setVisibility(View.INVISIBLE);

		super.onResume();

	}

}
