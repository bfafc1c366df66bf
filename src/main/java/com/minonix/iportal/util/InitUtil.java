package com.minonix.iportal.util;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.minonix.iportal.event.BusProvider;
import com.minonix.iportal.event.InitClientConfigEvent;
import com.minonix.iportal.http.SudyJsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the client config and the advert data from the server and keeps them in persist-sys.
 */
public class InitUtil {
    private final Context context;

    public InitUtil(Context context) {
        this.context = context;
    }

    public void initClientConfig() {
        fetch(Urls.CLIENT_CONFIG_URL, "clientConfig", true);
    }

    public void upgradeAdvert() {
        fetch(Urls.ADVERT_URL, "advert", false);
    }

    private void fetch(String url, final String key, final boolean postConfigEvent) {
        SeuHttpClient.getClient().post(url, new RequestParams(), new SudyJsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    if (response.getString("result").equals("1")) {
                        PreferenceUtil.getInstance(context).savePersistSys(key, response.getString("data"));
                        if (postConfigEvent) {
                            BusProvider.getInstance().post(new InitClientConfigEvent());
                        }
                    } else {
                        SeuLogUtil.error("InitUtil", response.getString("reason"));
                    }
                } catch (JSONException e) {
                    SeuLogUtil.error(e);
                }
            }
        });
    }
}
