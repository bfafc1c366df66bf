// Stand-in for React Native, an engine that cannot run on this JVM: lets the app's code run, runs no JS.
package com.facebook.react.modules.core;

import android.util.Log;

public class DeviceEventManagerModule {
    /** Logs each event with its data, which is how a run sees what reached the page. */
    public static class RCTDeviceEventEmitter {
        public void emit(String eventName, Object data) {
            Log.i("RCTDeviceEventEmitter", eventName + " " + data);
        }
    }
}
