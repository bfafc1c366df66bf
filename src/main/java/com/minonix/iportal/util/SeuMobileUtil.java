/*
 * Keeps the logged-in user as one JSON string under the persist-sys key "login_user", reached
 * through PreferenceUtil on the application instance. Each read parses that string again, so a
 * User is never cached between calls, and updateUser writes the whole object back after changing
 * one key. The start methods open LoginActivity, and two of them pass REQUEST_LOGIN so the
 * caller's onActivityResult can tell the login result apart from its other requests.
 */
package com.minonix.iportal.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.Html;

import com.minonix.iportal.LoginActivity;
import com.minonix.iportal.SudyApplication;
import com.minonix.iportal.db.user.User;

import org.json.JSONException;
import org.json.JSONObject;

public class SeuMobileUtil {
    /**
     * The request code for the login screen; the result arrives at whichever activity or fragment
     * started it.
     */
    public static final int REQUEST_LOGIN = 1001;
    private static final String LOGIN_USER = "login_user";

    /** Turns the HTML character entities of a title (such as &amp;amp; or &amp;lt;) back into characters. */
    public String escapeCharacter(String text) {
        return Html.fromHtml(text).toString();
    }

    /** The logged-in user from persist-sys "login_user"; null when nobody is logged in. */
    public static User getCurrentUser() {
        JSONObject json = getLoginUserJson();
        // A missing, empty or unparsable "login_user" all come back as null, so callers treat a
        // damaged entry as logged out.
        return json == null ? null : new User(json);
    }

    public static long getCurrentUserId() {
        User user = getCurrentUser();
        // 0 stands for "nobody logged in", because getCurrentUser gives null in that case.
        return user == null ? 0 : user.getId();
    }

    /** Writes one key into the stored user JSON. */
    public static void updateUser(String key, Object value) {
        JSONObject json = getLoginUserJson();
        // With no stored user there is nothing to update, and no user object is created.
        if (json == null) {
            return;
        }
        try {
            // org.json removes the key when value is null, so updateUser(key, null) deletes a
            // field; the whole string is then saved back.
            json.put(key, value);
            preferences().savePersistSys(LOGIN_USER, json.toString());
        } catch (JSONException e) {
            SeuLogUtil.error(e);
        }
    }

    public static void startLoginActivityForResult(Activity activity) {
        activity.startActivityForResult(new Intent(activity, LoginActivity.class), REQUEST_LOGIN);
    }

    public static void startLoginActivityForResult(Fragment fragment) {
        // Starting from the fragment sends the result to the fragment's own onActivityResult
        // rather than only to its activity.
        fragment.startActivityForResult(new Intent(fragment.getContext(), LoginActivity.class), REQUEST_LOGIN);
    }

    public static void startLoginActivity(Context context) {
        context.startActivity(new Intent(context, LoginActivity.class));
    }

    private static PreferenceUtil preferences() {
        return PreferenceUtil.getInstance(SudyApplication.getInstance());
    }

    private static JSONObject getLoginUserJson() {
        String config = preferences().queryPersistSysString(LOGIN_USER);
        // Both a missing key (null) and an empty string mean that nobody is logged in.
        if (config == null || config.length() == 0) {
            return null;
        }
        try {
            return new JSONObject(config);
        } catch (JSONException e) {
            // A malformed string is logged and then treated the same as no user.
            SeuLogUtil.error(e);
            return null;
        }
    }
}
