// Stand-in for React Native, an engine that cannot run on this JVM: lets the app's code run, runs no JS.
package com.facebook.react;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

import com.facebook.react.bridge.ReactContext;

public class ReactRootView extends FrameLayout {
    public ReactRootView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startReactApplication(ReactInstanceManager manager, String moduleName, Bundle initialProperties) {
        Log.i("ReactRootView", "startReactApplication " + moduleName);
        manager.setCurrentReactContext(new ReactContext(getContext()));
    }

    public void unmountReactApplication() {
        Log.i("ReactRootView", "unmountReactApplication");
    }
}
