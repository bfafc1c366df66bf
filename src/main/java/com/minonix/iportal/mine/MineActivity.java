/*
 * Shows the "mine" screen as a standalone activity: it logs an analytics event, binds the header
 * and menu rows of the shared layout, and routes each tap to the matching screen. The header has
 * two states, chosen in loadUserInfo from SeuMobileUtil.getCurrentUser(): either the user's name
 * and avatar, or the not-logged-in row with a default image. The header is rebuilt on creation, on
 * every resume and when a started activity returns a result, so it reflects any login or logout
 * done elsewhere.
 */
package com.minonix.iportal.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.minonix.iportal.R;
import com.minonix.iportal.SudyActivity;
import com.minonix.iportal.util.NoFastClickUtil;
import com.minonix.iportal.util.SeuMobileUtil;
import com.minonix.iportal.util.ShowHeadUtil;
import com.minonix.iportal.util.Urls;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class MineActivity extends SudyActivity implements View.OnClickListener{

    private LinearLayout mNotLoggedLinear;
    private ImageView mUserHeadIv;
    private TextView mUserName;
    /**
     * Set to this activity in onCreate and used as the Context for intents and ShowHeadUtil; it
     * stays null until onCreate runs.
     */
    private SudyActivity mCtx;

    @Override
    protected void initWidget() {
        // Turns on the title-bar back button with the white back icon; taps on it reach onClick as
        // R.id.title_back.
        super.initWidget();
        this.setTitleBack(true, R.drawable.nav_back_white);
    }

    @Override
    protected void setRootView() {
        super.setRootView();
        // The same fragment_mine layout that MineFragment inflates, so both share the view ids
        // looked up in onCreate.
        setContentView(R.layout.fragment_mine);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Event attributes sent with the "mine" analytics event; it fires once per onCreate, not
        // on each resume.
        Map<String, Object> map = new HashMap<String, Object>();

        map.put("className", "MineActivity");

        map.put("eventId", "mine");

        map.put("value", "我的模块");

        MobclickAgent.onEventObject(this.activity, "mine", map);

        // Must be set before loadUserInfo below, which passes mCtx to ShowHeadUtil.getInstance.
        mCtx = this;

        ImageView settingView = (ImageView) findViewById(R.id.setting);

        ImageView backView = (ImageView) findViewById(R.id.title_back);

        LinearLayout loginLayout = (LinearLayout) findViewById(R.id.login_ll);

        mUserHeadIv = (ImageView) findViewById(R.id.userHead_iv);

        mUserName = (TextView) findViewById(R.id.userName_tv);

        mNotLoggedLinear = (LinearLayout) findViewById(R.id.notLogged_ll);

        RelativeLayout shareAppLayout = (RelativeLayout) findViewById(R.id.share_app_rl);

        RelativeLayout feedbackLayout = (RelativeLayout) findViewById(R.id.feedback_rl);

        RelativeLayout aboutLayout = (RelativeLayout) findViewById(R.id.about_rl);

        RelativeLayout helpLayout = (RelativeLayout) findViewById(R.id.help_rl);

        // Runs after every header view is bound, because loadUserInfo writes to mNotLoggedLinear,
        // mUserName and mUserHeadIv; onResume runs it again right after creation.
        loadUserInfo();

        loginLayout.setOnClickListener(this);

        settingView.setOnClickListener(this);

        backView.setOnClickListener(this);

        shareAppLayout.setOnClickListener(this);

        feedbackLayout.setOnClickListener(this);

        aboutLayout.setOnClickListener(this);

        helpLayout.setOnClickListener(this);
    }

    /**
     * Picks the header state from the current user. When logged in it hides the prompt row and
     * shows the name and the contact avatar. When logged out it hides the name and loads the
     * default image into the avatar view with Glide.
     */
    private void loadUserInfo() {

        if(SeuMobileUtil.getCurrentUser() != null) {
            mNotLoggedLinear.setVisibility(View.GONE);
            mUserName.setVisibility(View.VISIBLE);
            mUserName.setText(SeuMobileUtil.getCurrentUser().getUserName());
            ShowHeadUtil.getInstance(mCtx).showContactHead(SeuMobileUtil.getCurrentUser(),mUserHeadIv);

        } else {
            mNotLoggedLinear.setVisibility(View.VISIBLE);
            mUserName.setVisibility(View.GONE);
            Glide.with(MineActivity.this).load(R.drawable.default_user_mine).into(mUserHeadIv);
        }

    }

    /**
     * Refreshes the header after any activity started for a result returns, such as the login
     * screen started from the login row, whatever the request or result code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        loadUserInfo();
    }

    @Override
    public void onResume() {
        // Also catches changes made in screens started with plain startActivity, such as settings
        // or user detail.
        super.onResume();
        loadUserInfo();
    }

    @Override
    public void onClick(View v) {

        // Except for back, each case is wrapped in NoFastClickUtil.isFastDoubleClick, so a tap it
        // flags as a repeat starts nothing.
        switch (v.getId()) {
            case R.id.setting:
                if(!NoFastClickUtil.isFastDoubleClick()) {
                    Intent intent = new Intent(mCtx, SettingActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.title_back:
                finish();
                break;
            case R.id.login_ll:
                if(!NoFastClickUtil.isFastDoubleClick()) {
                    if(SeuMobileUtil.getCurrentUser() != null) {
                        // A logged-in user opens UserDetailActivity when Urls.TargetType is 329,
                        // and EditUserDetailActivity for any other value.
                        Intent intent = Urls.TargetType == 329 ? new Intent(mCtx, UserDetailActivity.class) : new Intent(mCtx, EditUserDetailActivity.class);
                        startActivity(intent);
                    } else {
                        // Uses the for-result variant so that onActivityResult reloads the header
                        // once login returns.
                        SeuMobileUtil.startLoginActivityForResult(this);
                    }
                }
                break;
            case R.id.share_app_rl:
                if(!NoFastClickUtil.isFastDoubleClick()) {
                    Intent intent = new Intent(mCtx, ShareAppActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.feedback_rl:
                if(!NoFastClickUtil.isFastDoubleClick()) {
                    // Feedback needs a logged-in user; otherwise the plain login screen opens, and
                    // the header then refreshes through onResume.
                    if(SeuMobileUtil.getCurrentUser() != null) {
                        Intent intent = new Intent(mCtx, UserFeedBackActivity.class);
                        startActivity(intent);
                    } else {
                        SeuMobileUtil.startLoginActivity(activity);
                    }
                }
                break;
            case R.id.about_rl:
                if(!NoFastClickUtil.isFastDoubleClick()) {
                    Intent intent = new Intent(mCtx, AboutUsActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.help_rl:
                if(!NoFastClickUtil.isFastDoubleClick()) {
                    Intent intent = new Intent(mCtx, AppUseHelperActivity.class);
                    startActivity(intent);
                }
                break;
        }
    }
}
