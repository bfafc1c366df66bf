/*
 * Writes errors to Android's error log, either a throwable with its stack trace under one fixed
 * tag or a message under the caller's tag.
 */
package com.minonix.iportal.util;

import android.util.Log;

public class SeuLogUtil {
    private static final String TAG = "SeuLogUtil";

    public static void error(Throwable e) {
        // String.valueOf turns a null exception message into the text "null".
        Log.e(TAG, String.valueOf(e.getMessage()), e);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
