package com.minonix.iportal.react;

import com.facebook.react.ReactPackage;

/** The app's own React Native modules. */
public class ReactNativePackage implements ReactPackage {
}
