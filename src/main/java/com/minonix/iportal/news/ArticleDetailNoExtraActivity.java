/*
 * Web page screen that takes its title and URL from the intent extras "articleTitle" and
 * "articleUrl". It builds its SeuWebView in code instead of using a layout.
 */
package com.minonix.iportal.news;

import android.os.Bundle;

import com.minonix.iportal.R;
import com.minonix.iportal.SudyActivity;
import com.minonix.iportal.view.SeuWebView;

/** Shows one article's page, titled with the article's title. */
public class ArticleDetailNoExtraActivity extends SudyActivity {
    @Override
    protected void initWidget() {
        super.initWidget();
        setTitleName(getIntent().getStringExtra("articleTitle"));
        setTitleBack(true, R.drawable.nav_back_black);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate runs initWidget, so the title is set before the web view becomes the
        // content.
        super.onCreate(savedInstanceState);
        SeuWebView webView = new SeuWebView(this);
        setContentView(webView);
        // The URL extra is read as given; a missing extra passes null to loadUrl.
        webView.loadUrl(getIntent().getStringExtra("articleUrl"));
    }
}
