/*
 * An AsyncHttpClient preset with the app's user agent and a PersistentCookieStore. The store keeps
 * cookies in the app's preferences, so cookies survive a restart and each new client starts with
 * those already stored.
 */
package com.belvirio.swing_module.system.httpclient;

import android.content.Context;

import com.belvirio.swing_module.system.resource.SwingVariable;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.PersistentCookieStore;

/**
 * The app's HTTP client: sends its user agent and keeps the server's cookies.
 */
public class SwingAsyncHttpClient extends AsyncHttpClient {

    public SwingAsyncHttpClient(Context context) {
        super();
        setUserAgent(SwingVariable.getUserAgent());
        setCookieStore(new PersistentCookieStore(context));
    }
}
