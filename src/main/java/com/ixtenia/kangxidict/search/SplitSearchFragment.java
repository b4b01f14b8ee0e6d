/*
 * Looks up characters by a typed component. SplitSearchListener stores the text in query and calls
 * startSearch, which runs SplitSearchTask on a new thread. That task fills searchResults through
 * searchWords and posts 999 or 88 to handler, and 999 leads to showResults. The package-visible
 * fields are shared with those helpers: they are written on the worker thread and read on the
 * handler's thread. initViews, run from onActivityCreated, must come first, since it attaches the
 * listeners.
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

/**
 * 分解查字
 */
public class SplitSearchFragment extends BaseFragment {

	private ImageView resultImage;

	private TextView titleView;
	CommonSearch searchBar;
	private ListView resultList = null;
	/**
	 * Last submitted text, set by SplitSearchListener and trimmed by SplitSearchTask before the
	 * query.
	 */
	String query=null; 
	LinearLayout progressLayout ; 
	/**
	 * Written by the worker thread, then handed to displayedResults and cleared by showResults.
	 */
	List<WordRecord> searchResults ;
	/**
	 * The list that SplitResultAdapter and ResultClickListener index by position; only showResults
	 * replaces it.
	 */
	List<WordRecord> displayedResults ;
    /**
     * SplitSearchHandler calls no Looper-taking constructor, so the handler binds to the looper of
     * the thread that constructs this fragment.
     */
    Handler handler = new SplitSearchHandler(this);

	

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
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
	   return	inflater.inflate(R.layout.fragment_four, container, false);
	}

	public void initViews() {
		
		searchBar = (CommonSearch) getView().findViewById(R.id.commonsearch);
		titleView = ( TextView)  getView().findViewById(R.id.titleview);

		resultImage = (ImageView) getView().findViewById(R.id.resultImage); 
		resultList = (ListView) getView().findViewById(R.id.resultList);

		progressLayout = (LinearLayout) getView().findViewById(R.id.progress_wrap);
		 
		searchBar.setTextHint(localize("输入'景页'查'颢'"));
		  
		getView().findViewById(R.id.comehome).setVisibility(View.INVISIBLE);
		getView().findViewById(R.id.setting).setVisibility(View.INVISIBLE);
		
		titleView.setText(localize( "分解查字"));
        searchBar.setOnSearchListener(new SplitSearchListener(this));
        
        resultList.setOnItemClickListener(new ResultClickListener(this));
		
	}

	public void startSearch() {
		// Each call starts a new thread. Nothing stops an earlier search, and each search writes
		// searchResults when it finishes.
		new Thread(new SplitSearchTask(this)).start();

	}

	/**
	 * Returns at most 100 WordRecords whose Split_Word contains the hex form of word, ordered by
	 * WordBiHua. On an exception it returns the rows read so far, so the result is never null.
	 */
	public  List<WordRecord> searchWords(String  word) {
		   WordRecord bean ;
		   List<WordRecord> results = new ArrayList<WordRecord>();
		   StringBuffer explainBuffer ;
		   DatabaseHelper databaseHelper =null;
		   SQLiteDatabase database = null;
		   Cursor cursor = null;
		   try  {
			   StringBuffer queryBuffer = new StringBuffer();
			   queryBuffer.append("SELECT a.bihua as WordBiHua,a.WordID,a.Word,a.Pinyin,b.Bihua as Bushoubh,b.Bushou,c.Split_Word  FROM Word_Bushou a" +
			   		" ,Index_Bushou b,Word_Info as c where " +
			   		"a.BushouID =b.BushouID and  a.WordId=c.WordId and Split_Word LIKE " );
			   
			   // 输入的部件按库中的编码形式匹配
			   queryBuffer.append("'%"+HexCodec.encodeHex(word)+"%'");
			   queryBuffer.append(" order by WordBiHua limit 100");
			   databaseHelper = new DatabaseHelper(getActivity(), "kangxi.dll");
			    database=  databaseHelper.getReadableDatabase();
			   cursor = database.rawQuery(queryBuffer.toString(), null); 
			   // For each row, the note is built from three columns; for example WordBiHua 9,
			   // Bushou X and Pinyin Y give " 笔画:9 部首:X 拼音:Y".
			   while(cursor.moveToNext()) {
				   bean = new WordRecord();
				   explainBuffer = new StringBuffer();
						   bean.setPinyin(cursor.getString(cursor.getColumnIndex("WordID")));
						   bean.setWord(HexCodec.decodeHex(cursor.getString(cursor.getColumnIndex("Word"))));
						   bean.setRadical(cursor.getString(cursor.getColumnIndex("Pinyin")));
						   bean.setSource(cursor.getString(cursor.getColumnIndex("Bushoubh")));
						   bean.setStrokes(cursor.getString(cursor.getColumnIndex("Bushou")));
						   bean.setExplanation(cursor.getString(cursor.getColumnIndex("WordBiHua")));
						  
						   explainBuffer.append(" 笔画:");
						  
						   explainBuffer.append(cursor.getString(cursor.getColumnIndex("WordBiHua")));
						   explainBuffer.append(" 部首:");
						   explainBuffer.append(cursor.getString(cursor.getColumnIndex("Bushou")));
						   explainBuffer.append(" 拼音:");
						   explainBuffer.append(cursor.getString(cursor.getColumnIndex("Pinyin")));
						   bean.setNote(explainBuffer.toString()); 
						   
					results.add(bean); 
			   }
			
			   // The finally block closes the same objects again, and its own try/catch keeps an
			   // exception from that second close from escaping.
			   cursor.close();
			   database.close(); 
			   databaseHelper.close();
		   } catch(Exception e) {
			   
			   e.printStackTrace();
			 
		   } finally {
			   try {
				if (cursor != null) {
					cursor.close();
				}
				
				if(database != null) {
					database.close();
				}
				if (databaseHelper != null) {
					   databaseHelper.close();
					}
				   
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		   }
		   
		return results;
	}
	public void showResults() {

		// A null or empty list only shows a failure dialog and leaves the progress layout and
		// current rows as they were.
		if (searchResults != null && searchResults.size() >= 1) {
			
			// Taking the list into displayedResults before setAdapter makes the new adapter show
			// it, and a later search cannot change it until its own showResults runs.
			displayedResults = searchResults;
			searchResults = null;
			
			DialogUtil.createDialog(getActivity(),  localize("共检索到了" + displayedResults.size() + "个") ,true).show();
			
			resultList.setAdapter(new SplitResultAdapter(this));
			resultImage.setVisibility(View.GONE);
			resultList.setVisibility(View.VISIBLE);
			progressLayout.setVisibility(View.INVISIBLE);
			searchResults = null;
					
		} else {
			DialogUtil.createDialog(getActivity(),  localize("获取数据失败！"),true).show();
		}
	}

	@Override
	public void onResume() {
		// Hides the progress layout that ResultClickListener showed before opening the detail
		// screen; progressLayout is set in onActivityCreated, which precedes the first onResume.
		progressLayout.setVisibility(View.INVISIBLE);
		super.onResume();
	}

}
