/*
 * Loads one of three account web pages into a SeuWebView and sets a matching title, both chosen by
 * the integer fromType extra.
 */
package com.minonix.iportal;

import android.os.Bundle;

import com.minonix.iportal.view.SeuWebView;

/**
 * @ClassName LuasFindPassWordActivity
 * @Description 通过网页进行密码修改、邮箱验证和找回密码
 */
public class LuasFindPassWordActivity extends SudyActivity {
    /**
     * The three pages fromType chooses among; each maps to one value in onCreate.
     */
    private String findPwUrl = "https://ids.school.example/_ids_mobile/retrievePassword";
    private String modifyPwUrl = "https://ids.school.example/_ids_mobile/passUpdate";
    private String emailIdentifyUrl = "https://ids.school.example/_ids_mobile/emailUpdate";

    @Override
    protected void setRootView() {
        super.setRootView();

        setContentView(R.layout.activity_luas_find_pass_word);
    }

    @Override
    protected void initWidget() {
        super.initWidget();

        setTitleBack(true, R.drawable.nav_back_black);
        // A missing extra defaults to 0, which matches no branch and leaves the title unset.
        int fromType =  getIntent().getIntExtra("fromType", 0);  // 1：修改密码 2.是邮箱验证 3.是忘记密码

        if (fromType==1){
            setTitleName("密码修改");
        }else if (fromType==2){
            setTitleName("邮箱验证");
        }else if (fromType==3){
            setTitleName("找回密码");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SeuWebView mWebFindPw = (SeuWebView) findViewById(R.id.web_findpw);

        // Read again here; any value other than 1, 2 or 3 leaves the web view without a page.
        int fromType =  getIntent().getIntExtra("fromType", 0);  // 1：修改密码 2.是邮箱验证 3.是忘记密码

        if (fromType == 1) {
            mWebFindPw.loadUrl(modifyPwUrl);
        } else if (fromType == 2) {
            mWebFindPw.loadUrl(emailIdentifyUrl);
        } else if (fromType == 3) {
            mWebFindPw.loadUrl(findPwUrl);
        }
    }
}
