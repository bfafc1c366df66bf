package com.minonix.iportal;

import android.app.ActionBar;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

/**
 * Base of the app's screens: the title bar is the platform action bar. Subclasses set their
 * content in setRootView and their title in initWidget; both run in onCreate, in that order.
 */
public class SudyActivity extends FragmentActivity implements View.OnClickListener {
    /** False: the screen has no title bar. Set before super.onCreate. */
    protected boolean isNeedToolbar = true;
    protected Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (!isNeedToolbar) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        super.onCreate(savedInstanceState);
        activity = this;
        setRootView();
        initWidget();
    }

    protected void setRootView() {
    }

    protected void initWidget() {
    }

    public void setTitleName(String title) {
        setTitle(title);
    }

    /** Shows the bar's back button with the given icon (0: the default one); a press finishes. */
    public void setTitleBack(boolean show, int drawableRes) {
        ActionBar actionBar = getActionBar();
        if (actionBar == null) {
            return;
        }
        actionBar.setDisplayHomeAsUpEnabled(show);
        if (drawableRes != 0) {
            actionBar.setHomeAsUpIndicator(drawableRes);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
    }

    public void toast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }
}
