// Stand-in for React Native, an engine that cannot run on this JVM: lets the app's code run, runs no JS.
package com.facebook.react.shell;

import com.facebook.react.ReactPackage;

public class MainReactPackage implements ReactPackage {
}
