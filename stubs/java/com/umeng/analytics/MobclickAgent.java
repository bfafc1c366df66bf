// Stand-in for the Umeng analytics service (not served here): logs what it is given.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class MobclickAgent {
    private static final String TAG = "MobclickAgent";

    public static void onEventObject(Context context, String eventId, Map<String, Object> map) {
        Log.i(TAG, "event " + eventId + " " + map);
    }

    public static void onPageStart(String pageName) {
        Log.i(TAG, "pageStart " + pageName);
    }

    public static void onPageEnd(String pageName) {
        Log.i(TAG, "pageEnd " + pageName);
    }
}
