package com.renverel.sankhya.App;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import java.util.Map;

/**
 * The application: one request queue for the app, and the server's session cookie, kept from the
 * responses that set it and sent with the requests that ask for it.
 */
public class AppController extends Application {
    private static final String SET_COOKIE_KEY = "Set-Cookie";
    private static final String COOKIE_KEY = "Cookie";
    private static final String SESSION_COOKIE = "sessionid";

    private static AppController mInstance;
    private RequestQueue mRequestQueue;
    private SharedPreferences preferences;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
    }

    public static synchronized AppController getInstance() {
        return mInstance;
    }

    public static AppController get() {
        return mInstance;
    }

    public <T> void addToRequestQueue(Request<T> req, String tag) {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        req.setTag(tag);
        mRequestQueue.add(req);
    }

    /**
     * Keeps the session id of a "sessionid=..." Set-Cookie header; called on Volley's worker thread.
     */
    public void checkSessionCookie(Map<String, String> headers) {
        String cookie = headers.get(SET_COOKIE_KEY);
        if (cookie != null && cookie.startsWith(SESSION_COOKIE + "=")) {
            String sessionId = cookie.split(";")[0].substring(SESSION_COOKIE.length() + 1);
            preferences.edit().putString(SESSION_COOKIE, sessionId).commit();
        }
    }

    public void addSessionCookie(Map<String, String> headers) {
        String sessionId = preferences.getString(SESSION_COOKIE, "");
        if (sessionId.length() > 0) {
            headers.put(COOKIE_KEY, SESSION_COOKIE + "=" + sessionId);
        }
    }
}
