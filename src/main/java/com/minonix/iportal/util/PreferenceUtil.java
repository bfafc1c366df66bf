package com.minonix.iportal.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Two stores: persist-sys keeps what belongs to the install (client config, the logged-in user),
 * persist-user what belongs to the user's session settings.
 */
public class PreferenceUtil {
    private final SharedPreferences persistSys;
    private final SharedPreferences persistUser;

    private PreferenceUtil(Context context) {
        persistSys = context.getSharedPreferences("persist_sys", Context.MODE_PRIVATE);
        persistUser = context.getSharedPreferences("persist_user", Context.MODE_PRIVATE);
    }

    public static PreferenceUtil getInstance(Context context) {
        return new PreferenceUtil(context.getApplicationContext());
    }

    /** Null when the key is unset. */
    public String queryPersistSysString(String key) {
        return persistSys.getString(key, null);
    }

    public void savePersistSys(String key, String value) {
        persistSys.edit().putString(key, value).apply();
    }

    public void savePersistUser(String key, String value) {
        persistUser.edit().putString(key, value).apply();
    }

    public void clearPersistUser() {
        persistUser.edit().clear().apply();
    }
}
