/*
 * Shows a message-notification settings screen with four switches and keeps them in step with the
 * server. initView reads a locally stored receive scope, starts two asynchronous fetches (email
 * setting and message config), and attaches one listener per switch. The fetch handlers set the
 * switches with setCheckedNoEvent, so loading server values never triggers the listeners that post
 * changes. Each listener posts a 0/1 value to its own URL. When the server answers with result
 * "1", the handler records the value locally and toasts a success text; otherwise it toasts and
 * logs the server's reason.
 */
package com.minonix.iportal.my;

import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.minonix.iportal.R;
import com.minonix.iportal.SudyActivity;
import com.minonix.iportal.http.SudyJsonHttpResponseHandler;
import com.minonix.iportal.ui.SwitchButton;
import com.minonix.iportal.util.PreferenceUtil;
import com.minonix.iportal.util.SeuHttpClient;
import com.minonix.iportal.util.SeuLogUtil;
import com.minonix.iportal.util.SeuMobileUtil;
import com.minonix.iportal.util.Urls;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class MsgSettingActivity extends SudyActivity {
    /**
     * Filled from the persisted "receScope" string in initView. The value 1 inverts how the
     * friend-message switch maps to the posted flag; any other value keeps the direct mapping.
     */
    private int receiverScope = 0;// 全部接收

    /** 退出后接收推送消息的按钮 */
    private SwitchButton msgExitBtn;
    /** 接收语音提示的按钮 */
    private SwitchButton msgVoiceBtn;
    /**
     * Friend-message switch. Its checked state is read relative to receiverScope, both in its
     * listener and in getMsgConfig.
     */
    private SwitchButton receiverMsgBtn;
    /** 邮件接收的按钮 */
    private SwitchButton receiverEmailBtn;

    /** Values the switches post: TYPE_ON turns a setting on, TYPE_OFF turns it off. */
    private final int TYPE_ON = 1;
    private final int TYPE_OFF = 0;


    @Override
    protected void setRootView() {
        super.setRootView();
        // initView looks up every switch and label by id in this layout.
        setContentView(R.layout.activity_msg_setting);
    }


    @Override
    protected void initWidget() {
        super.initWidget();
        setTitleName("消息提醒设置");
        setTitleBack(true, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Reads the stored scope, starts the server fetches and wires the switch listeners.
        initView();
    }

    private void initView() {
        PreferenceUtil.getInstance(this).queryPersistSysString("snsConfig");
        String receScope = PreferenceUtil.getInstance(this).queryPersistSysString("receScope");
        // A missing or empty stored scope counts as 0. Any other non-numeric text makes parseInt
        // throw NumberFormatException out of initView.
        if (receScope == null || receScope.equals("")) {
            receScope = "0";
        }
        this.receiverScope = Integer.parseInt(receScope);

        LinearLayout receiverMsgLayout = (LinearLayout) findViewById(R.id.rece_msg_layout);
        TextView msgWarmTV = (TextView) findViewById(R.id.setting_msg);
        receiverMsgBtn = (SwitchButton) findViewById(R.id.slipBtn_msg);

        LinearLayout receiverEmailLayout = (LinearLayout) findViewById(R.id.rece_email_layout);
        receiverEmailBtn = (SwitchButton)findViewById(R.id.slipBtn_email);

        LinearLayout msgExitLayout = (LinearLayout)findViewById(R.id.msg_exit_layout);
        msgExitBtn = (SwitchButton)findViewById(R.id.msg_exit_slipBtn);
        LinearLayout msgVoiceLayout = (LinearLayout)findViewById(R.id.msg_voice_layout);
        msgVoiceBtn = (SwitchButton)findViewById(R.id.msg_voice_slipBtn);

        // The response arrives after the listeners below are attached. Because it sets the switch
        // with setCheckedNoEvent, the fetched value is not posted back to the server.
        getEmailWarn();

        // The label follows the scope: 1 shows the "only friends' messages" wording, and every
        // other value shows the "receive strangers' messages" wording.
        if (receiverScope == 1) {
            msgWarmTV.setText("仅接收好友消息");
        }else {
            msgWarmTV.setText("接收陌生人消息");
        }
        getMsgConfig();

        receiverMsgBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The posted flag depends on both the switch and the scope. With scope 1, checked
                // posts 1 and unchecked posts 0. With scope 0, checked posts 0 and unchecked posts
                // 1. So under scope 0, checking the switch turns the only-friends flag off.
                int type = TYPE_OFF;
                if (isChecked) {
                    if (receiverScope == 1) {
                        type = TYPE_ON;
                    }else {
                        type = TYPE_OFF;
                    }
                }else {
                    if (receiverScope == 1) {
                        type = TYPE_OFF;
                    }else {
                        type = TYPE_ON;
                    }
                }
                setOnlyReceiveFriendMsg(type);
            }
        });

        // Checked posts TYPE_ON and unchecked posts TYPE_OFF. The exit and voice switches below
        // follow the same pattern.
        receiverEmailBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                int type = TYPE_OFF;
                if (isChecked) {
                    type = TYPE_ON;
                }
                saveEmailWarn(type);
            }
        });

        msgExitBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                int type = TYPE_OFF;
                if (isChecked) {
                    type = TYPE_ON;
                }
                setIsReceivePushMsg(type);
            }
        });

        msgVoiceBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                int type = TYPE_OFF;
                if (isChecked) {
                    type = TYPE_ON;
                }
                setPushIsVoiceAlert(type);
            }
        });

    }

    /**
     * 设置推送是否语音提醒
     * @param type
     */
    private void setPushIsVoiceAlert(final int type) {
        // Posts pushIsVoiceAlert=type. After a confirmed change, the value is cached under
        // msgVoiceConfig, the same key getMsgConfig fills from isVoiceAlert.
        RequestParams requestParams = new RequestParams();
        requestParams.add("pushIsVoiceAlert", String.valueOf(type));
        SeuHttpClient.getClient().post(Urls.SET_PUSH_IS_VOICE_ALERT_URL, requestParams, new SudyJsonHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  JSONObject response) {
                // A null body skips the toast and the cache write, but super.onSuccess still runs
                // below.
                if(response != null){
                    try {
                        String show = "";
                        // getString throws JSONException if result, or reason in the failure
                        // branch, is missing. The catch only logs it, so no toast is shown in that
                        // case.
                        if (response.getString("result").equals("1")) {
                            show = "设置成功";
                            // type is final so the anonymous handler can capture it. The stored
                            // text is its decimal form, "0" or "1".
                            PreferenceUtil
                                    .getInstance(getApplicationContext())
                                    .savePersistUser("msgVoiceConfig", type + "");
                        } else {
                            show = response.getString("reason");
                            SeuLogUtil.error(getApplicationContext().getClass().getName(), show);
                        }
                        toast(show);
                    } catch (JSONException e) {
                        SeuLogUtil.error(e);
                    }
                }
                super.onSuccess(statusCode, headers, response);
            }
            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  Throwable throwable, JSONObject errorResponse) {
                // On a transport or HTTP failure, the shared network-error string is shown before
                // the base handler runs.
                toast(getString(R.string.networkerror));
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }
        });
    }

    /**
     * 设置是否接收推送消息
     * @param type
     */
    private void setIsReceivePushMsg(final int type) {
        // Same request/response flow as setPushIsVoiceAlert, for the receive-after-exit switch.
        // The confirmed value is stored under exitIsReceiveMsg, which getMsgConfig also writes.
        RequestParams requestParams = new RequestParams();
        requestParams.add("isReceivePushMsg", String.valueOf(type));
        SeuHttpClient.getClient().post(Urls.SET_IS_RECEIVE_PUSH_MSG_URL, requestParams, new SudyJsonHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  JSONObject response) {
                if(response != null){
                    try {
                        String show = "";
                        if (response.getString("result").equals("1")) {
                            show = "设置成功";
                            PreferenceUtil
                                    .getInstance(getApplicationContext())
                                    .savePersistUser("exitIsReceiveMsg", type + "");
                        } else {
                            show = response.getString("reason");
                            SeuLogUtil.error(getApplicationContext().getClass().getName(), show);
                        }
                        toast(show);
                    } catch (JSONException e) {
                        SeuLogUtil.error(e);
                    }
                }
                super.onSuccess(statusCode, headers, response);
            }
            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  Throwable throwable, JSONObject errorResponse) {
                toast(getString(R.string.networkerror));
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }
        });
    }

    /**
     * 保存邮件设置
     * @param type
     */
    private void saveEmailWarn(final int type) {
        // Posts the flag as type together with act=emailWarn.
        RequestParams requestParams = new RequestParams();
        requestParams.add("type", String.valueOf(type));
        requestParams.add("act", "emailWarn");
        SeuHttpClient.getClient().post(Urls.SAVE_EMAIL_WARN_URL, requestParams, new SudyJsonHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  JSONObject response) {
                if(response != null){
                    try {
                        String show = "";
                        if (response.getString("result").equals("1")) {
                            show = "设置成功";
                            // Writes the same receiveEmailConfig key that getEmailWarn fills when
                            // the screen loads.
                            PreferenceUtil
                                    .getInstance(getApplicationContext())
                                    .savePersistUser("receiveEmailConfig", type + "");
                        } else {
                            show = response.getString("reason");
                            SeuLogUtil.error(getApplicationContext().getClass().getName(), show);
                        }
                        toast(show);
                    } catch (JSONException e) {
                        SeuLogUtil.error(e);
                    }
                }
                super.onSuccess(statusCode, headers, response);
            }
            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  Throwable throwable, JSONObject errorResponse) {
                // Unlike the two push setters, this failure path shows no toast.
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }
        });
    }

    /**
     * 设置是否仅接收好友消息
     * @param type
     */
    private void setOnlyReceiveFriendMsg(final int type) {
        // Posts isOnlyReceiveFriendMsg. Unlike the other setters, a confirmed change goes to the
        // user's receiveConfig through SeuMobileUtil.updateUser instead of to PreferenceUtil.
        RequestParams requestParams = new RequestParams();
        requestParams.add("isOnlyReceiveFriendMsg", String.valueOf(type));
        SeuHttpClient.getClient().post(Urls.SET_ONLY_RECEIVE_FRIEND_MSG_URL, requestParams, new SudyJsonHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  JSONObject response) {
                if(response != null){
                    try {
                        String show = "";
                        if (response.getString("result").equals("1")) {
                            show = "设置成功";
                            SeuMobileUtil.updateUser("receiveConfig", type);
                        } else {
                            show = response.getString("reason");
                            SeuLogUtil.error(getApplicationContext().getClass().getName(), show);
                        }
                        toast(show);
                    } catch (JSONException e) {
                        SeuLogUtil.error(e);
                    }
                }
                super.onSuccess(statusCode, headers, response);
            }
            @Override
            public void onFailure(int statusCode, Header[] headers,
                                  Throwable throwable, JSONObject errorResponse) {
                // This failure path also shows no toast; only the base handler runs.
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }
        });
    }

    /**
     * 获取邮件设置
     */
    private void getEmailWarn(){
        // Sends an empty POST and reads the flag from data.emailWarn.
        RequestParams params = new RequestParams();
        SeuHttpClient.getClient().post(Urls.GET_EMAIL_WARN_URL, params, new SudyJsonHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  JSONObject response) {
                try {
                    if (response != null) {
                        // A result other than "1" is dropped without logging, leaving the switch
                        // unchanged.
                        if (response.getString("result").equals("1")) {
                            JSONObject object = response.getJSONObject("data");
                            String type = object.getString("emailWarn");
                            PreferenceUtil.getInstance(getApplicationContext()).savePersistUser("receiveEmailConfig", type);
                            // Only "1" checks the switch; any other value unchecks it. NoEvent
                            // keeps saveEmailWarn from firing for this load.
                            if (type != null && type.equals("1")) {
                                receiverEmailBtn.setCheckedNoEvent(true);
                            }else {
                                receiverEmailBtn.setCheckedNoEvent(false);
                            }
                        }
                    }
                } catch (JSONException e) {
                    SeuLogUtil.error(e);
                }
                super.onSuccess(statusCode, headers, response);
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }
        });
    }

    /**
     * 获取消息设置
     */
    private void getMsgConfig() {
        // Fetches all three message settings in one response and sets each switch without firing
        // its listener.
        RequestParams params = new RequestParams();
        SeuHttpClient.getClient().post(Urls.GET_MSG_CONFIG, params, new SudyJsonHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers,
                                  JSONObject response) {
                try {
                    if (response != null) {
                        if (response.getString("result").equals("1")) {
                            JSONObject object = response.getJSONObject("data");
                            String onlyReceiveFriendMsg = object.getString("isOnlyReceiveFriendMsg");
                            // This is the inverse of the listener's mapping. With scope 1 the
                            // switch is checked for flag "1"; otherwise it is checked for flag
                            // "0". Example: scope 0 and flag "0" leave it checked, and unchecking
                            // it would then post 1. A flag that is neither "0" nor "1" leaves the
                            // switch as it was.
                            if (receiverScope == 1) {//如果是接收好友消息,则接收
                                if (onlyReceiveFriendMsg == null || onlyReceiveFriendMsg.equals("0")) {
                                    receiverMsgBtn.setCheckedNoEvent(false);
                                }else if (onlyReceiveFriendMsg.equals("1")) {
                                    receiverMsgBtn.setCheckedNoEvent(true);
                                }
                            }else {
                                if (onlyReceiveFriendMsg == null || onlyReceiveFriendMsg.equals("0")) {
                                    receiverMsgBtn.setCheckedNoEvent(true);
                                }else if (onlyReceiveFriendMsg.equals("1")) {
                                    receiverMsgBtn.setCheckedNoEvent(false);
                                }
                            }
                            // A missing key makes getString throw. Switches already set above keep
                            // their new state, and the rest are skipped.
                            String isReceivePushMsg = object.getString("isReceivePushMsg");
                            PreferenceUtil.getInstance(getApplicationContext()).savePersistUser("exitIsReceiveMsg", isReceivePushMsg);
                            // Any value other than "1" unchecks the switch; there is no
                            // leave-as-is case here.
                            if (isReceivePushMsg == null || !isReceivePushMsg.equals("1")) {
                                msgExitBtn.setCheckedNoEvent(false);
                            }else if (isReceivePushMsg.equals("1")) {
                                msgExitBtn.setCheckedNoEvent(true);
                            }
                            // The server's isVoiceAlert is cached under msgVoiceConfig, the key
                            // setPushIsVoiceAlert writes on change.
                            String pushIsVoiceAlert = object.getString("isVoiceAlert");
                            PreferenceUtil.getInstance(getApplicationContext()).savePersistUser("msgVoiceConfig", pushIsVoiceAlert);
                            if (pushIsVoiceAlert == null || !pushIsVoiceAlert.equals("1")) {
                                msgVoiceBtn.setCheckedNoEvent(false);
                            }else if (pushIsVoiceAlert.equals("1")) {
                                msgVoiceBtn.setCheckedNoEvent(true);
                            }
                        }else {
                            // A non-"1" result is logged with the server's reason but not shown to
                            // the user.
                            String info = response.getString("reason");
                            SeuLogUtil.error(getApplicationContext().getClass().getName(), info);
                        }
                    }
                } catch (JSONException e) {
                    SeuLogUtil.error(e);
                }
                super.onSuccess(statusCode, headers, response);
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
            }
        });
    }
}
