// Stand-in for the analytics service's agent: no network, each session start, parameter, event
// and session end goes to the Android log under the tag "Analytics".
package com.flurry.android;

import android.util.Log;

import java.util.Map;

public final class a {

    static final String TAG = "Analytics";

    private static boolean sessionRunning;

    /** Starts a session and tells the listener. */
    public static void a(b listener) {
        sessionRunning = true;
        Log.i(TAG, "session started");
        listener.a();
    }

    /** Whether a session is running. */
    public static boolean a() {
        return sessionRunning;
    }

    /** Logs an event with its parameters. */
    public static void a(String event, Map<String, String> parameters) {
        Log.i(TAG, "event " + event + " " + parameters);
    }

    /** Sets a parameter of the session. */
    public static void a(String name, String value) {
        Log.i(TAG, "parameter " + name + "=" + value);
    }

    /** Ends the session. */
    public static void b() {
        sessionRunning = false;
        Log.i(TAG, "session ended");
    }
}
