/*
 * Titles the screen and shows the back button; it sets no content layout of its own.
 */
package com.minonix.iportal.mine;

import com.minonix.iportal.R;
import com.minonix.iportal.SudyActivity;

public class AboutUsActivity extends SudyActivity {
    @Override
    protected void initWidget() {
        super.initWidget();
        setTitleName("关于我们");
        setTitleBack(true, R.drawable.nav_back_black);
    }
}
