// Stand-in for React Native, an engine that cannot run on this JVM: lets the app's code run, runs no JS.
package com.facebook.react;

import android.app.Application;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.common.LifecycleState;

import java.util.List;

public class ReactInstanceManager {
    private ReactContext currentReactContext;

    public static Builder builder() {
        return new Builder();
    }

    /** Null until a ReactRootView started an application with this manager. */
    public ReactContext getCurrentReactContext() {
        return currentReactContext;
    }

    void setCurrentReactContext(ReactContext context) {
        currentReactContext = context;
    }

    /** Ends the (absent) JS runtime: no context any more. */
    public void destroy() {
        currentReactContext = null;
    }

    public static class Builder {
        public Builder setApplication(Application application) {
            return this;
        }

        public Builder setBundleAssetName(String bundleAssetName) {
            return this;
        }

        public Builder setJSMainModulePath(String jsMainModulePath) {
            return this;
        }

        public Builder addPackages(List<ReactPackage> packages) {
            return this;
        }

        public Builder setUseDeveloperSupport(boolean useDeveloperSupport) {
            return this;
        }

        public Builder setInitialLifecycleState(LifecycleState state) {
            return this;
        }

        public ReactInstanceManager build() {
            return new ReactInstanceManager();
        }
    }
}
