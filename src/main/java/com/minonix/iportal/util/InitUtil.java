/*
 * Posts an empty request to the config URL or the advert URL and copies each key of the reply's
 * data object into persist-sys. Only the config fetch posts InitClientConfigEvent, and only after
 * all keys are saved. Keys missing from a reply keep their earlier stored values. A non-"1" result
 * or malformed JSON is only logged, so nothing stored changes.
 */
package com.minonix.iportal.util;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.minonix.iportal.event.BusProvider;
import com.minonix.iportal.event.InitClientConfigEvent;
import com.minonix.iportal.http.SudyJsonHttpResponseHandler;

import java.util.Iterator;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the client config and the advert data from the server and keeps each of their values in
 * persist-sys under its own key (such as "snsConfig" and "receScope", which the screens read).
 */
public class InitUtil {
    private final Context context;

    public InitUtil(Context context) {
        this.context = context;
    }

    public void initClientConfig() {
        // Passes true so subscribers learn when the stored config is ready.
        fetch(Urls.CLIENT_CONFIG_URL, true);
    }

    public void upgradeAdvert() {
        // Stores the advert data the same way but posts no event.
        fetch(Urls.ADVERT_URL, false);
    }

    private void fetch(String url, final boolean postConfigEvent) {
        // Both fetches send no parameters.
        SeuHttpClient.getClient().post(url, new RequestParams(), new SudyJsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    if (response.getString("result").equals("1")) {
                        // getJSONObject throws if data is missing or not an object, so nothing is
                        // saved and the error is logged.
                        JSONObject data = response.getJSONObject("data");
                        PreferenceUtil preferences = PreferenceUtil.getInstance(context);
                        Iterator<String> keys = data.keys();
                        while (keys.hasNext()) {
                            String key = keys.next();
                            // getString turns non-string values into text, so a nested object is
                            // stored as its JSON, and a value of 5 is stored as "5".
                            preferences.savePersistSys(key, data.getString(key));
                        }
                        // Posted only after the loop, so a subscriber reading persist-sys sees
                        // every key from this reply.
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
