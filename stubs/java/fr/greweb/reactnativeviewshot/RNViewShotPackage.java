// Stand-in for a React Native plug-in (React Native cannot run on this JVM): a plain package.
package fr.greweb.reactnativeviewshot;

import com.facebook.react.ReactPackage;

public class RNViewShotPackage implements ReactPackage {
}
