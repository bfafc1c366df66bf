package com.minonix.iportal.util;

import com.loopj.android.http.AsyncHttpClient;

/**
 * One client for the whole app, so the session cookie that login sets rides on every request.
 */
public class SeuHttpClient {
    private static final AsyncHttpClient client = new AsyncHttpClient();

    public static AsyncHttpClient getClient() {
        return client;
    }
}
