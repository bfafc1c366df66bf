package com.minonix.iportal.mine;

import com.minonix.iportal.R;
import com.minonix.iportal.SudyActivity;

public class AppUseHelperActivity extends SudyActivity {
    @Override
    protected void initWidght() {
        super.initWidght();
        setTitleName("使用帮助");
        setTitleBack(true, R.drawable.nav_back_black);
    }
}
