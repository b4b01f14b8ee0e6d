/*
 * Radical lookup screen with three stacked views: radicalGrid of radicals, strokeGrid of radicals
 * filtered by stroke count, and wordList of characters under one radical. Each show method makes
 * one of them visible and hides the other two. loadData, loadRadicals and loadAllRadicals start
 * background tasks on their own threads. The three query methods open the kangxi.dll database,
 * read rows and close it again, returning what was read so far on failure. showingWords and
 * showingRadicals record how deep the user has gone, and comeHome unwinds one level per call.
 */
package com.ixtenia.kangxidict.search;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixtenia.kangxidict.R;
import com.ixtenia.kangxidict.base.BaseFragment;
import com.ixtenia.kangxidict.database.DatabaseHelper;
import com.ixtenia.kangxidict.model.KeyValue;
import com.ixtenia.kangxidict.model.WordRecord;
import com.ixtenia.kangxidict.util.HexCodec;
import com.ixtenia.kangxidict.widget.CommonSearch;
import com.ixtenia.kangxidict.widget.DialogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 部首Fragment
 */
public class RadicalFragment extends BaseFragment {
	private ListView wordList = null;
	private GridView radicalGrid = null;
	/**
	 * Read by showWordResults. Null or empty there resets the search bar and shows the not-found
	 * dialog.
	 */
	List<WordRecord> wordResults = null;
	List<KeyValue> radicals = null;
	LinearLayout loadingLayout;
	/**
	 * Navigation flags read by comeHome. showingWords becomes true in showWordResults, and with
	 * both flags true the word list sits above the stroke grid.
	 */
	boolean showingWords = false;
	boolean showingRadicals = false;
	private GridView strokeGrid = null;
	List<KeyValue> strokeRadicals = null;
	String keyword = null;
	CommonSearch searchBar;
	LinearLayout radicalLayout;
	private TextView titleView = null;
	/**
	 * Created with the fragment, so its Looper is that of the constructing thread.
	 */
	Handler handler = new LookupHandler(this);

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
		return inflater.inflate(R.layout.activity_root, container, false);
	}

	@Override
	public void onResume() {
		// initViews runs from onActivityCreated before this, so loadingLayout is set. Hiding it
		// here clears the overlay whenever the fragment comes back into view, once the first load
		// has set radicals; until then LookupHandler hides it.
		if (radicals != null)
			loadingLayout.setVisibility(View.INVISIBLE);
		super.onResume();
	}

	/**
	 * @功能：初始化部首查字控件
	 * 
	 */
	public void initViews() {
		searchBar = (CommonSearch) getView().findViewById(R.id.searchBar);
		radicalLayout = (LinearLayout) getView().findViewById(R.id.radicalLayout);
		wordList = (ListView) getView().findViewById(R.id.wordList);
		radicalGrid = (GridView) getView().findViewById(R.id.radicalGrid);
		strokeGrid = (GridView) getView().findViewById(R.id.strokeGrid);
		loadingLayout = (LinearLayout) getView().findViewById(R.id.loadingLayout);
		// The overlay is shown before loadData starts the first background load.
		loadingLayout.setVisibility(View.VISIBLE);
		titleView = (TextView) getView().findViewById(R.id.titleView);
		getView().findViewById(R.id.radicalLayout).setVisibility(View.INVISIBLE);
		wordList.setFastScrollEnabled(true);
		wordList.setSmoothScrollbarEnabled(true);
		radicalGrid.setSmoothScrollbarEnabled(true);
		radicalGrid.setFastScrollEnabled(true);
		strokeGrid.setSmoothScrollbarEnabled(true);
		strokeGrid.setFastScrollEnabled(true);
		searchBar.setTextHint(localize("输入部首笔画数"));
		searchBar.useNumberInput();
		titleView.setText(localize("部首查字"));

		loadData();
		// 搜索监听
		searchBar.setOnSearchListener(new StrokeSearchListener(this));
		// 列表监听
		wordList.setOnItemClickListener(new ExplainClickListener(this));
		radicalGrid.setOnItemClickListener(new BushouClickListener(this));
		strokeGrid.setOnItemClickListener(new StrokeClickListener(this));
		// 返回主菜单
		radicalLayout.setOnClickListener(new HomeClickListener(this));
	}



	/**
	 * @功能：查询部首
	 * @说明：通过笔画数查询部首
	 * @param strokes
	 * @return List<KeyValue>
	 */
	public List<KeyValue> queryRadicalsByStroke(int strokes) {
		List<KeyValue> radicalList = new ArrayList<KeyValue>();
		DatabaseHelper daHelper = null;
		SQLiteDatabase sqliteDatabase = null;
		Cursor c = null;
		try {
			daHelper = new DatabaseHelper(getActivity(), "kangxi.dll");
			sqliteDatabase = daHelper.getReadableDatabase();
			c = sqliteDatabase
					.rawQuery("SELECT * FROM Index_Bushou WHERE Bihua =  '"+strokes+"'", null);
			while (c.moveToNext()) {
				KeyValue radical = new KeyValue();
				radical.setName(c.getString(c.getColumnIndex("Bushou")));
				radical.setValue(c.getString(c.getColumnIndex("Bihua")));
				radicalList.add(radical);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// finally closes the cursor, database and helper whether or not the query failed. The
			// null checks cover a failure before each was opened.
			try {
				if (c != null) {
					c.close();
				}
				if (sqliteDatabase != null) {
					sqliteDatabase.close();
				}
				if (daHelper != null) {
					daHelper.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return radicalList;
	}

	/**
	 * 加载部首和笔画数据
	 * 
	 * @return void
	 */
	public void loadRadicals() {
		// Like loadAllRadicals and loadData, this starts its task on a fresh thread and returns at
		// once, so no results exist yet when it returns.
		new Thread(new StrokeSearchTask(this)).start();
	}

	/**
	 * 返回主页
	 */
	public void comeHome() {
		// Steps back one level: word list to the grid it came from, otherwise stroke grid to radical
		// grid. radicalLayout stays visible only while a further level remains below.
		if (showingRadicals && !showingWords) {
			// Reached with showingRadicals true and no word list open. It clears the flag, swaps
			// strokeGrid for radicalGrid and leaves radicalLayout hidden.
			showingRadicals = false;
			if (showingWords) {
				radicalLayout.setVisibility(View.VISIBLE);
			} else {
				radicalLayout.setVisibility(View.INVISIBLE);
			}
			radicalGrid.setVisibility(View.VISIBLE);
			strokeGrid.setVisibility(View.GONE);
		} else if (showingWords) {
			// Example: with both flags true, this clears showingWords, keeps radicalLayout visible
			// and shows strokeGrid, so a second call then takes the first branch. With
			// showingRadicals false it shows radicalGrid and hides radicalLayout.
			showingWords = false;

			radicalLayout.setVisibility(showingRadicals ? View.VISIBLE : View.INVISIBLE);
			(showingRadicals ? strokeGrid : radicalGrid).setVisibility(View.VISIBLE);
			wordList.setVisibility(View.GONE);
		}
	}

	/**
	 * 加载所有的部首
	 */
	public void loadAllRadicals() {
		new Thread(new StrokeCountTask(this)).start();
	}

	/**
	 * 初始化数据
	 */
	public void loadData() {
		new Thread(new LoadTask(this)).start();
	}

	/**
	 * @功能：显示按部首查到的汉字列表
	 */
	public void showWordResults() {

		// Setting showingWords lets comeHome later hide wordList and restore a grid.
		if (wordResults != null && wordResults.size() >= 1) {
			wordList.setAdapter(new StrokeResultAdapter(this));
			radicalGrid.setVisibility(View.GONE);
			strokeGrid.setVisibility(View.GONE);
			wordList.setVisibility(View.VISIBLE);
			showingWords = true;

		} else {
			// With no results the search bar is reset and the current view is left as it was.
			searchBar.reset();
			DialogUtil.createDialog(getActivity(), localize("没有找到所需要的汉字,请重新输入！"), true).show();
		}
	}

	/**
	 * @功能：显示部首
	 * @说明：显示查到的部首信息
	 */
	public void showRadicalResults() {
		if (radicals != null && radicals.size() >= 1) {
			// Binds radicals to radicalGrid and hides the other two views. Neither navigation flag
			// changes here.
			radicalGrid.setAdapter(new BushouAdapter(this, radicals));
			strokeGrid.setVisibility(View.GONE);
			wordList.setVisibility(View.GONE);
			radicalGrid.setVisibility(View.VISIBLE);
			System.gc();
		} else {
			searchBar.reset();
			DialogUtil.createDialog(getActivity(), localize("没有找到所需要的汉字,请重新输入！"), true).show();
		}
	}

	public void showStrokeResults() {
		if (strokeRadicals != null && strokeRadicals.size() >= 1) {

			// Same swap as showRadicalResults, but for strokeRadicals in strokeGrid. Neither
			// navigation flag changes here.
			strokeGrid.setAdapter(new BushouAdapter(this, strokeRadicals));
			radicalGrid.setVisibility(View.GONE);
			wordList.setVisibility(View.GONE);
			strokeGrid.setVisibility(View.VISIBLE);

		} else {
			searchBar.reset();
			DialogUtil.createDialog(getActivity(), localize("没有找到所需要的汉字,请重新输入！"), true).show();
		}
	}

	/**
	 * @功能：查询部首
	 * @说明：查询所有的部首部首
	 * @return List<KeyValue>
	 */
	public List<KeyValue> queryAllRadicals() {
		List<KeyValue> radicalList = new ArrayList<KeyValue>();
		DatabaseHelper daHelper = null;
		SQLiteDatabase sqliteDatabase = null;
		Cursor c = null;
		try {
			daHelper = new DatabaseHelper(getActivity(), "kangxi.dll");
			sqliteDatabase = daHelper.getReadableDatabase();
			StringBuffer sql = new StringBuffer();
			// Reads every row of Index_Bushou with no filter, mapping Bushou to name and Bihua to
			// value as queryRadicalsByStroke does.
			sql.append("SELECT * FROM Index_Bushou");
			c = sqliteDatabase
					.rawQuery(sql.toString(), null);
			while (c.moveToNext()) {
				KeyValue radical = new KeyValue();
				radical.setName(c.getString(c.getColumnIndex("Bushou")));
				radical.setValue(c.getString(c.getColumnIndex("Bihua")));
				radicalList.add(radical);
			}
			c.close();
			sqliteDatabase.close();
			daHelper.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (c != null) {
					c.close();
				}
				if (sqliteDatabase != null) {
					sqliteDatabase.close();
				}
				if (daHelper != null) {
					daHelper.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return radicalList;
	}

	/**
	 * @功能：通过部首查询相关的字
	 * @说明：输入部首，根据部首查找到相应的汉字，并列表
	 * @param bushou
	 * @return
	 * List<WordRecord>
	 */
	public List<WordRecord> queryWordsByRadical(String bushou) {
		List<WordRecord> resultList = new ArrayList<WordRecord>();
		DatabaseHelper dbhp = null;
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			StringBuffer bf = new StringBuffer();
			// Exact match on the radical text rather than a prefix match. Returns up to 200 words
			// ordered by the word's own stroke count, aliased WordBiHua.
			bf.append("SELECT a.bihua as WordBiHua,a.WordID,a.Word,a.Pinyin,b.Bihua as Bushoubh,b.Bushou FROM Word_Bushou a ,Index_Bushou b where a.BushouID = b.BushouID and Bushou = ");
			bf.append("?");
			bf.append(" order by WordBiHua limit 200");
			dbhp = new DatabaseHelper(getActivity(), "kangxi.dll");
			db = dbhp.getReadableDatabase();
			cursor = db.rawQuery(bf.toString(), new String[] { bushou });
			while (cursor.moveToNext()) {
				WordRecord bean = new WordRecord();
				StringBuffer sbf = new StringBuffer();
				// Rows map to WordRecord fields exactly as in PinyinFragment.queryWordsByPinyin,
				// including the decoded Word and the built note.
				bean.setPinyin(cursor.getString(cursor.getColumnIndex("WordID")));
				bean.setWord(HexCodec.decodeHex((cursor.getString(cursor.getColumnIndex("Word")))));
				bean.setRadical(cursor.getString(cursor.getColumnIndex("Pinyin")));
				bean.setSource(cursor.getString(cursor.getColumnIndex("Bushoubh")));
				bean.setStrokes(cursor.getString(cursor.getColumnIndex("Bushou")));
				bean.setExplanation(cursor.getString(cursor.getColumnIndex("WordBiHua")));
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
			dbhp.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (cursor != null) {
					cursor.close();
				}
				if (db != null) {
					db.close();
				}
				if (dbhp != null) {
					dbhp.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Like the other queries, returns an empty or partial list rather than null when the query
		// fails.
		return resultList;
	}
}
