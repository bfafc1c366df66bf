/*
 * Login screen that sends the typed name and password, then reads the JSON reply. Result "1"
 * stores the reply's data under login_user and closes the screen; any other result shows the
 * server's reason as a toast. A request that fails shows the network error string.
 */
package com.minonix.iportal;

import android.view.View;
import android.widget.EditText;

import com.loopj.android.http.RequestParams;
import com.minonix.iportal.http.SudyJsonHttpResponseHandler;
import com.minonix.iportal.util.PreferenceUtil;
import com.minonix.iportal.util.SeuHttpClient;
import com.minonix.iportal.util.SeuLogUtil;
import com.minonix.iportal.util.Urls;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/** Posts login name and password; on success keeps the returned user and hands back RESULT_OK. */
public class LoginActivity extends SudyActivity {
    private EditText loginNameEt;
    private EditText passwordEt;

    @Override
    protected void setRootView() {
        super.setRootView();
        setContentView(R.layout.activity_login);
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        setTitleName("登录");
        setTitleBack(true, R.drawable.nav_back_black);
        loginNameEt = (EditText) findViewById(R.id.login_name_et);
        passwordEt = (EditText) findViewById(R.id.login_password_et);
        // Only the login button is registered, so every onClick call here starts a login request.
        findViewById(R.id.login_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        RequestParams params = new RequestParams();
        // Text is sent exactly as typed, untrimmed; empty fields are still posted as empty
        // strings.
        params.put("loginName", loginNameEt.getText().toString());
        params.put("password", passwordEt.getText().toString());
        SeuHttpClient.getClient().post(Urls.LOGIN_URL, params, new SudyJsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    // getString throws JSONException when "result" is missing, so such a reply is
                    // only logged and the user sees nothing.
                    if (response.getString("result").equals("1")) {
                        // The data value is kept as raw text; it is the user JSON that User is
                        // built from, so the whole object is stored, not single fields.
                        PreferenceUtil.getInstance(activity).savePersistSys("login_user", response.getString("data"));
                        // The result is set before finish so the calling screen receives
                        // RESULT_OK; a failed login leaves the screen open with no result set.
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        // A reply without "reason" throws here and ends up in the log instead of a
                        // toast.
                        toast(response.getString("reason"));
                    }
                } catch (JSONException e) {
                    SeuLogUtil.error(e);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // Any failed call, whatever its status code or error body, shows the same generic
                // network message.
                toast(getString(R.string.networkerror));
            }
        });
    }
}
