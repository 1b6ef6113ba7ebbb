/*
 * Shows the page named by the "WEBURL" extra in a WebView, or an empty-state text when that extra
 * is missing or blank. onCreate normalizes the address and configures the WebView. Its
 * WebViewClient shows and hides the progress bar for each page load, and its WebChromeClient feeds
 * the bar the percentage and puts the page title in the title bar. Back walks the page history
 * before leaving, and onDestroy tears the WebView down.
 */
package com.garbevik.heartshore.tab.shop;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garbevik.heartshore.R;
import com.garbevik.heartshore.main.TitleActivity;

/**
 * A product's web page (extra "WEBURL") in a WebView; links stay inside, back goes back in the page
 * history first.
 */
public class ShoppingWebActivity extends TitleActivity {

    private WebView webView;
    private ProgressBar progressBar;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopping_web);
        settitle("商品链接", "", null);
        webView = (WebView) findViewById(R.id.shopping_webview);
        progressBar = (ProgressBar) findViewById(R.id.shopping_web_progress);
        TextView tv_empty = (TextView) findViewById(R.id.shopping_web_empty);

        String url = getIntent() != null ? getIntent().getStringExtra("WEBURL") : null;
        if (url != null) {
            url = url.trim();
        }
        // A null intent, a missing extra and a whitespace-only address all land here; returning
        // leaves the WebView unconfigured and hidden.
        if (TextUtils.isEmpty(url)) {
            webView.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            tv_empty.setVisibility(View.VISIBLE);
            return;
        }
        if (!url.contains("://")) {
            url = "http://" + url;
        }

        // The wide viewport with overview mode lays the page out at its own width and then zooms
        // out to fit the screen.
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // Setting a WebViewClient keeps link navigation inside this WebView instead of handing it
        // to a browser.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressBar.setVisibility(View.GONE);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (!TextUtils.isEmpty(title)) {
                    // Replaces the title set above with the page's own title; an empty title keeps
                    // the previous one.
                    center_text.setText(title);
                }
            }
        });
        webView.loadUrl(url);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Stops and destroys the WebView before super.onDestroy, and clears the field so a later
        // onKeyDown finds null instead of a destroyed view.
        if (webView != null) {
            webView.stopLoading();
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
}
