/*
 * Titles the screen and shows the back button; it sets no content layout of its own.
 */
package com.minonix.iportal.mine;

import com.minonix.iportal.R;
import com.minonix.iportal.SudyActivity;

public class ShareAppActivity extends SudyActivity {
    @Override
    protected void initWidget() {
        super.initWidget();
        setTitleName("分享应用");
        setTitleBack(true, R.drawable.nav_back_black);
    }
}
