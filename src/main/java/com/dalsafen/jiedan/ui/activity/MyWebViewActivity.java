/*
 * Shows either a web page or an HTML string passed in the intent extras, with JavaScript enabled.
 */
package com.dalsafen.jiedan.ui.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dalsafen.jiedan.R;
import com.dalsafen.jiedan.ui.base.BaseActivity;

/**
 * 网页：标题 title_name；type 为 1 时 html_data 是链接，否则是 html 内容
 */
public class MyWebViewActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_web_view);
        Bundle bundle = getIntent().getExtras();
        setTitle(bundle.getString("title_name", ""));
        WebView webView = findView(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        // Once a WebViewClient is set, links followed inside the page load in this WebView instead
        // of being handed to another app.
        webView.setWebViewClient(new WebViewClient());
        String data = bundle.getString("html_data", "");
        // A missing type reads as 0, so html_data is then treated as HTML markup rather than a
        // link.
        if (bundle.getInt("type") == 1) {
            webView.loadUrl(data);
        } else {
            webView.loadDataWithBaseURL(null, data, "text/html", "utf-8", null);
        }
    }
}
