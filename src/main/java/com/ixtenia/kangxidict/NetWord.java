/*
 * Shows an online dictionary search in a WebView. onCreate reads the search word ("data") and the
 * target site ("place") from the intent, picks one of three URL builders by place, and loads the
 * result with JavaScript enabled and larger text. Each builder URL-encodes the keyword as UTF-8
 * and appends it to a fixed search prefix.
 */
package com.ixtenia.kangxidict;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtenia.kangxidict.base.BaseActivity;

import java.net.URLEncoder;

/**
 * 展示网络搜索的结果
 */
public class NetWord extends BaseActivity {
	
	/**
	 * Set only when place matches one of the branches in onCreate.
	 */
	private String url;
	
	WebView webView = null;
	
	LinearLayout webContainer;

	
	private LinearLayout backContainer;
	
	private TextView titleText;
	
	/**传过来的词*/
	private String  keyword,place;
	
	 /**
	  * For example, the keyword 字 is encoded to %E5%AD%97 and appended after the zdic search
	  * prefix. If encoding throws, such as on a null keyword, the URL ends right after the prefix.
	  */
	 public String buildZdicUrl(String keyword){
		 StringBuffer sb = new StringBuffer();
		 sb.append("http://www.zdic.net/search/?q=");
		  try {
			sb.append(URLEncoder.encode(keyword,"UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		  sb.append("");
		  return sb.toString();
	 }

	 /**
	  * Builds a Baidu dictionary search URL and then appends fixed parameters asking for the
	  * explanation view. The parameters are appended even when encoding failed.
	  */
	 public String buildBaiduUrl(String keyword){
		 StringBuffer sb = new StringBuffer();
		 sb.append("http://dict.baidu.com/s?wd=");
		  try {
			sb.append(URLEncoder.encode(keyword,"UTF-8"));
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		  sb.append("&f=3&dt=explain");
		  return sb.toString();
	 }
	 
	 /**
	  * Both encodings share one try, so a failure on the keyword also drops the submit parameter.
	  */
	 public String buildBaikeUrl(String keyword){
		 StringBuffer sb = new StringBuffer();
		 sb.append("http://wapbaike.baidu.com/search?word=");
		  try {
			sb.append(URLEncoder.encode(keyword,"UTF-8"));
			sb.append("&submit=").append(URLEncoder.encode("","UTF-8"));
			sb.append("");
		} catch (Exception e) {
			e.printStackTrace();
		}
		  return sb.toString();
	 }

	public void comeHome(View view) {
		finish();
	}

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.network_kangxi_word);
		Intent intent = getIntent();
		
		keyword = intent.getStringExtra("data");
		place = intent.getStringExtra("place");
		
		backContainer = (LinearLayout) findViewById(R.id.btn_back);
		titleText = (TextView)findViewById(R.id.title);
		webView = (WebView) findViewById(R.id.webview);
		webView.getSettings().setTextSize(WebSettings.TextSize.LARGER);
		webContainer = (LinearLayout) findViewById(R.id.content);
		webContainer.setVisibility(View.VISIBLE);
		// JavaScript is turned on because the search pages are loaded as-is.
		webView.getSettings().setJavaScriptEnabled(true);
		
		
		backContainer.setVisibility(View.VISIBLE);
		titleText.setText(R.string.online);
		
		backContainer.setOnClickListener(new
		NetWordCloseListener(this));
		
		// Only "yidian" is matched by a non-empty name here; it selects the zdic search page.
		if(place.equals("yidian")){
			url = buildZdicUrl(keyword);
		}else if(place.equals("")){
			url = buildBaiduUrl(keyword);
		}else if(place.equals("")){
			url = buildBaikeUrl(keyword);
		}
		
		
		
		// The client is installed before loadUrl, so the first page load already goes through it.
		webView.setWebViewClient(new NetWordWebViewClient(this));
		webView.loadUrl(url);

	}

	
}
