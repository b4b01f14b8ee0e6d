/*
 * Detail screen for one dictionary character. onCreate reads the WordRecord passed under the
 * intent key "bean", binds every text view and starts a background load when external storage is
 * available. findWordById reads one Word_Info row from the local SQLite file and maps its columns
 * into a WordDetail, hex-decoding or decrypting some of them. showWord then fills the views from
 * the two shared fields, bean and info, building HTML strings that are localized and rendered with
 * Html.fromHtml. Loading and pronunciation each run on a fresh thread through the runnables that
 * receive this activity.
 */
package com.ixtenia.kangxidict;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtenia.kangxidict.base.BaseActivity;
import com.ixtenia.kangxidict.database.DatabaseHelper;
import com.ixtenia.kangxidict.database.HistoryStore;
import com.ixtenia.kangxidict.model.WordDetail;
import com.ixtenia.kangxidict.model.WordRecord;
import com.ixtenia.kangxidict.util.DesCipher;
import com.ixtenia.kangxidict.util.FileUtil;
import com.ixtenia.kangxidict.util.HexCodec;
import com.ixtenia.kangxidict.widget.DialogUtil;

@SuppressLint("HandlerLeak")
public class KangxiWordExplain extends BaseActivity{
	
	/**当前查询信息**/
	WordRecord bean= null;
	
	/**
	 * Detailed record read by showWord. It must be non-null before showWord runs, because every
	 * access to info there is unchecked.
	 */
	WordDetail info = null;
	
	private TextView tvTitile, tvPinYin,tvFanTi, tvJianTi, stroke, strokeRadical, radical
	, tvSpilt,  tvCangjie,  tvSplitDetail,  tvExplain,  tvLatex,tvPrev;
	
	private ImageButton btnPrev,btnNext;
	
	LinearLayout contentLayout;
	
	
	/**
	 * Built with this activity at construction time, so the handler and the activity share a
	 * lifetime.
	 */
	Handler handler = new WordExplainHandler(this);
	
	/**
	 * Returns null when no row matches or when the query throws before the first row is read.
	 */
	public WordDetail findWordById(String wordID){
		SQLiteDatabase mydatabase = null;
		DatabaseHelper mySqliteHelper = null;
		Cursor cursor = null;
		WordDetail data = null;
		try {
			mySqliteHelper= new  DatabaseHelper(this,"kangxi.dll");
			mydatabase = mySqliteHelper.getReadableDatabase();
			String sql = "SELECT * FROM Word_Info where WordID = ?";
			cursor = mydatabase.rawQuery(sql,new String[]{wordID});
			// WordID is the lookup key, so normally at most one row matches; if several do, each
			// pass builds a new object and the last row wins.
			while(cursor.moveToNext()){
				// data is assigned before its fields are set, so an exception in the middle of a
				// row returns a partly filled object rather than null.
				data = new WordDetail();
				data.setWordId(Integer.parseInt(cursor.getString(cursor.getColumnIndex("WordID"))));
				data.setWord(HexCodec.decodeHex(cursor.getString(cursor.getColumnIndex("Word"))));
				data.setRadical(cursor.getString(cursor.getColumnIndex("ZI_Fanti")));
				data.setPinyin(cursor.getString(cursor.getColumnIndex("ZI_Jianti")));
				data.setStrokes(cursor.getString(cursor.getColumnIndex("")));
				// Encrypted columns are decrypted with HistoryStore.salt as the key; hex columns
				// go through HexCodec.decodeHex first.
				data.setExplanation(DesCipher.desDecrypt(HistoryStore.salt, cursor.getString(cursor.getColumnIndex(""))));
				data.setSource(cursor.getString(cursor.getColumnIndex("S_Wuxing")));
				data.setExample(cursor.getString(cursor.getColumnIndex("S_Jixiong")));
				data.setSynonym(cursor.getString(cursor.getColumnIndex("S_Xingming")));
				data.setWubi86(cursor.getString(cursor.getColumnIndex("")));
				data.setWubi98(cursor.getString(cursor.getColumnIndex("")));
				data.setFourCorner(cursor.getString(cursor.getColumnIndex("")));
				data.setCangjie(cursor.getString(cursor.getColumnIndex("I_Cangjie")));
				data.setUsage(HexCodec.decodeHex(cursor.getString(cursor.getColumnIndex("Split_Word"))));
				data.setMeaning(DesCipher.desDecrypt(HistoryStore.salt, cursor.getString(cursor.getColumnIndex("Split_Pinyin"))));
				data.setNote(cursor.getString(cursor.getColumnIndex("")));
				data.setExtra(cursor.getString(cursor.getColumnIndex("B_Write")));
				data.setUnicode(cursor.getString(cursor.getColumnIndex("TheUnicode")));
				data.setCategory(cursor.getString(cursor.getColumnIndex("Chapter")));
				data.setTag(cursor.getString(cursor.getColumnIndex("Explanation")));
			}
			cursor.close();
			mydatabase.close();
			mySqliteHelper.close();
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			// The closes sit in their own try, so a failure while closing is printed and never
			// hides the return value.
			try {
				if(cursor != null){
					cursor.close();
				}
				if(mydatabase!=null) mydatabase.close();
				if(mySqliteHelper!=null) mySqliteHelper.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return data;
	}

	/**
	 * Touches views, so it must run on the UI thread, and it needs both bean and info set.
	 */
	public void showWord() {
		//刷新词典释义
		tvPinYin.setText(localize(bean.getWord()));
		tvFanTi.setText(bean.getRadical());
		tvJianTi.setText(bean.getExplanation());
		stroke.setText(localize(bean.getStrokes()));
		strokeRadical.setText(localize(""+bean.getRadical()));
		radical.setText(bean.getSource());
		
		
		//刷新字的部件信息
		String temp = "" +
				(info.getPinyin()==null?"":info.getPinyin())+
				""+
				(info.getRadical()==null?"":info.getRadical())+
				""+
				(info.getStrokes()==null?"":info.getStrokes())+
				""+
				(info.getExplanation()==null?"":info.getExplanation());
		// Any null part becomes an empty string, so a missing field shortens the text instead of
		// printing the word null.
		tvSpilt.setText(Html.fromHtml(localize(temp)));
		
		StringBuffer sb = new StringBuffer();
		
		
		// These two checks write back into info, so later readers of info see "" instead of null.
		if(TextUtils.isEmpty(info.getSource())){
			info.setSource("");
		}
		if(TextUtils.isEmpty(info.getExample())){
			info.setExample("");
		}
		sb.append("" +
				info.getSource()+""+info.getExample()+ 
				"");
		if(info.getSynonym()!=null){
			// The trimmed synonym text is split on commas. For "a,b" the output is b, then a; for
			// "a,b,c" it is b, a, c. Four or more parts append nothing.
			String[] fanTiJian = info.getSynonym().trim().split(",");
			if(fanTiJian.length ==1){
				sb.append("")
				.append("")
				.append("")
				.append(fanTiJian[0]);
			}else if(fanTiJian.length==2){
				sb.append(fanTiJian[1])
				.append("")
				.append("")
				.append(fanTiJian[0]);
			}else if(fanTiJian.length==3){
				sb.append(fanTiJian[1])
				.append("")
				.append("")
				.append(fanTiJian[0])
				.append("")
				.append(fanTiJian[2]);
			}
		}else{
			// A null synonym still appends the fixed fragments, so the view is never left unset.
			sb.append("")
			.append("")
			.append("")
			.append("");
		}
	
		
		//刷新异体字同义词
		tvCangjie.setText(Html.fromHtml(localize(sb.toString())));
		
		//刷新取该字部件笔画的解释
		if(info.getUsage()==null||info.getUsage().length()<1){
			// Shown when usage is null or empty. This string is not passed through localize.
			tvSplitDetail.setText(Html.fromHtml("<font color=\"#EE3B3B\" size=+\"5\">该字无法分解！" +
					"或者我们目前还没有提供改字的分解</font>"));
		}else{
			StringBuffer tempBuf = new StringBuffer();
			// The opening parenthesis is appended here and no closing one is added later in this
			// block.
			tempBuf.append(""+info.getUsage()+"").append("(").append(""+info.getMeaning()+"");
			tempBuf.append(""+info.getUsage()+"")
				.append(""+info.getNote()+"")
				.append(""+info.getExtra());
			String string = tempBuf.toString();
			tvSplitDetail.setText(Html.fromHtml(localize(string.trim())));
		}
		
		//设置该字所属类型
		if(info.getCategory()==null||info.getCategory().length()<5){
			// A category shorter than five characters counts as missing. For example, "abcd"
			// (length 4) shows the apology text.
			tvExplain.setText(Html.fromHtml(localize("<font color=\"#EE3B3B\" size=+\"7\">抱歉！！暂无该字的详解。</font>")));
		}else{
			// The tag is trimmed and then decrypted before it is placed after the section heading.
			String explain = "<font size=\"7\" color=\"blue\">所在章节:</font>"+info.getCategory().trim()+""+info.getWord()+"" +
					""+info.getExplanation()+"<br /><br /><font size=\"7\" color=\"blue\">汉字详解:</font>"+
					DesCipher.desDecrypt("", info.getTag().trim());
			tvExplain.setText(Html.fromHtml(localize(explain.trim())));
		}
		
		//刷新输入码信息
		String otherStr= "<span>  五笔86：</span>"+info.getWubi86()+"" +
				"<br /><span>  五笔98：</span>"+info.getWubi98()+"<br /><span>  仓颉：</span>"+info.getCangjie()+
				"<br /><span>  四角号码：</span>"+info.getFourCorner()+"<br /><span>  UniCode：U+</span>"+info.getUnicode();
		// Fields are concatenated directly, so a null input code shows up as the text null.
		tvLatex.setText(Html.fromHtml(localize(otherStr.trim())));
	}

	/**
	 * Every call starts a new thread. Nothing stops two loads from running at the same time.
	 */
	public void loadWordAsync() {
		Thread thread = new Thread(new WordLoadRunnable(this));
		thread.start();
	}


	public void pronounceAsync() {
		Thread thread = new Thread(new PronounceRunnable(this));
		thread.start();
	}

	public void comeHome(View view) {
		finish();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kangxiword_explain);

		//获取传入的解释信息
		Intent intent = getIntent();
		// Null if the caller did not put a serializable extra under "bean".
		bean = (WordRecord) intent.getSerializableExtra("bean");
		
		tvTitile = (TextView) findViewById(R.id.title);
		tvTitile.setText(localize(""));
		tvPrev = (TextView) findViewById(R.id.tv_prev);
		contentLayout = (LinearLayout) findViewById(R.id.content);
		
		btnPrev = (ImageButton) findViewById(R.id.btn_prev);
		btnNext = (ImageButton) findViewById(R.id.btn_next);
		
		tvPinYin = (TextView) findViewById(R.id.tv_pinyin);
		tvFanTi = (TextView) findViewById(R.id.tv_fanti);
		tvJianTi = (TextView) findViewById(R.id.tv_jianti);
		stroke = (TextView) findViewById(R.id.tv_stoke);
		radical = (TextView) findViewById(R.id.tv_radical);
		tvSpilt = (TextView) findViewById(R.id.tv_split);
		tvLatex = (TextView) findViewById(R.id.tv_latex);
		tvCangjie = (TextView) findViewById(R.id.tv_cangjei);
		tvSplitDetail = (TextView) findViewById(R.id.tv_split_detail);
		tvExplain = (TextView) findViewById(R.id.tv_explain);
		strokeRadical = (TextView) findViewById(R.id.tv_stroke_radical);
		
		contentLayout.setVisibility(View.VISIBLE);
		tvPrev.setBackgroundColor(Color.TRANSPARENT);
		tvPrev.setText("");
		findViewById(R.id.btn_back).setOnClickListener(new WordExplainCloseListener(this));
		
		// Without external storage no load is started, and only the message dialog appears.
		if(FileUtil.isStorageAvailable()){
			loadWordAsync();
		}else{
			DialogUtil.createDialog(this, localize("您好，您的手机内存卡不在（SD卡）请检查后重试"), true).show();
		}
		// Listeners are attached after the load thread starts, so they can fire before the loaded
		// data has arrived.
		btnNext.setOnClickListener(new PronounceClickListener(this));
		btnPrev.setOnClickListener(new  AddToVocabListener(this));
		tvPrev.setOnClickListener(new MoreDictClickListener(this));
	}
	
	@Override
	protected void onResume() {
		try {
			// Any exception from this call is swallowed, so super.onResume is always reached.
			com.b.a.a_2.b(this);
		} catch (Exception e) {}
		super.onResume();
	}
}
