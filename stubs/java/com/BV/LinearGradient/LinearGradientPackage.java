// Stand-in for a React Native plug-in (React Native cannot run on this JVM): a plain package.
package com.BV.LinearGradient;

import com.facebook.react.ReactPackage;

public class LinearGradientPackage implements ReactPackage {
}
