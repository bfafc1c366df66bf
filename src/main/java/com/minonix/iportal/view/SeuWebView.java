package com.minonix.iportal.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** The app's web view: pages and their links open inside it. */
public class SeuWebView extends WebView {
    public SeuWebView(Context context) {
        this(context, null);
    }

    public SeuWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new WebViewClient());
    }
}
