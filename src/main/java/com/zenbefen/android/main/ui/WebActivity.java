/*
 * Shows one page in a WebView built in code, with JavaScript on, and sets each non-empty page
 * title as the bar title. Without a url extra the view stays blank. onDestroy destroys the WebView
 * before the activity itself is torn down.
 */
package com.zenbefen.android.main.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dingdone.app.R;
import com.zenbefen.android.main.BaseActionBarActivity;

/**
 * 网页：加载 extra "url"，网页标题作为导航栏标题，返回键(200)关闭。
 */
public class WebActivity extends BaseActionBarActivity {
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        // JavaScript stays enabled for every page loaded here, including pages reached through
        // links.
        webView.getSettings().setJavaScriptEnabled(true);
        // 页面内的跳转留在本 WebView 中
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // Empty titles are skipped, so the bar keeps its previous title.
                if (!TextUtils.isEmpty(title)) {
                    actionBar.setTitle(title);
                }
            }
        });
        setContentView(webView);
        String url = getIntent().getStringExtra("url");
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setActionView(getActionView(R.drawable.navbar_icon_back_selector));
    }

    @Override
    protected void onDestroy() {
        // destroy frees the WebView's internal resources; the view must not be used after this
        // call.
        webView.destroy();
        super.onDestroy();
    }
}
