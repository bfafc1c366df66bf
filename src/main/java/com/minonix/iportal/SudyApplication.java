/*
 * Application object that stores itself for static access, runs the upgrade step, then requests
 * the client config from the server.
 */
package com.minonix.iportal;

import android.app.Application;

import com.minonix.iportal.util.InitUtil;
import com.minonix.mobile.init.upgrader.UpgradeManager;

public class SudyApplication extends Application {
    private static SudyApplication instance;

    public static SudyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the two calls below, so any code they reach that calls getInstance gets this
        // object rather than null.
        instance = this;
        new UpgradeManager().upgrade(this);
        new InitUtil(this).initClientConfig();
    }
}
