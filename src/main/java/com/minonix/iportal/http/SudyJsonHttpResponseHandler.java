package com.minonix.iportal.http;

import com.loopj.android.http.JsonHttpResponseHandler;

/** The app's JSON handler: callers override the callbacks they need. */
public class SudyJsonHttpResponseHandler extends JsonHttpResponseHandler {
}
