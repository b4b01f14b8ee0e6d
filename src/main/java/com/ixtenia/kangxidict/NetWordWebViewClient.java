/*
 * WebViewClient for the NetWord screen that shows the web container while a page loads, keeps link
 * navigation inside the same WebView, and loads a bundled error page when a load fails.
 */
package com.ixtenia.kangxidict;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixtenia.kangxidict.widget.DialogUtil;

class NetWordWebViewClient extends WebViewClient {
    final NetWord word;

    NetWordWebViewClient(NetWord activity) {
        super();
        this.word = activity;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // When a page finishes, the container is hidden and the WebView is shown; onPageStarted
        // shows the container again for each new load.
        this.word.webContainer.setVisibility(View.INVISIBLE);
        this.word.webView.setVisibility(View.VISIBLE);
        super.onPageFinished(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        this.word.webContainer.setVisibility(View.VISIBLE);
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode,
                                String description, String failingUrl) {
        // show error page
        this.word.webContainer.setVisibility(View.INVISIBLE);
        this.word.webView.setVisibility(View.VISIBLE);
        // A dialog reports the failure, then the bundled 404.html asset is loaded. That starts a
        // new page load, so onPageStarted and onPageFinished run again.
        DialogUtil.createDialog(this.word, this.word.localize("获取数据失败请确认网络连接是否正常！"),
                true).show();
        this.word.webView.loadUrl("file:///android_asset/404.html");
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // show web page
        view.loadUrl(url);
        // The URL has already been loaded into this view above; the base method's return value is
        // passed back.
        return super.shouldOverrideUrlLoading(view, url);
    }
}
