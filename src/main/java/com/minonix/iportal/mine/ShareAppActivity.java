package com.minonix.iportal.mine;

import com.minonix.iportal.R;
import com.minonix.iportal.SudyActivity;

public class ShareAppActivity extends SudyActivity {
    @Override
    protected void initWidght() {
        super.initWidght();
        setTitleName("分享应用");
        setTitleBack(true, R.drawable.nav_back_black);
    }
}
