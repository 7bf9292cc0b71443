// Stand-in for the analytics service's agent: no network, each session start, parameter, event
// and session end goes to the Android log under the tag "Analytics".
package com.flurry.android;

import android.util.Log;

import java.util.Map;

public final class FlurryAgent {

    static final String TAG = "Analytics";

    private static boolean sessionRunning;

    /** Starts a session and tells the listener. */
    public static void onStartSession(FlurryAgentListener listener) {
        sessionRunning = true;
        Log.i(TAG, "session started");
        listener.onSessionStarted();
    }

    /** Whether a session is running. */
    public static boolean isSessionActive() {
        return sessionRunning;
    }

    /** Logs an event with its parameters. */
    public static void logEvent(String event, Map<String, String> parameters) {
        Log.i(TAG, "event " + event + " " + parameters);
    }

    /** Sets a parameter of the session. */
    public static void addSessionProperty(String name, String value) {
        Log.i(TAG, "parameter " + name + "=" + value);
    }

    /** Ends the session. */
    public static void onEndSession() {
        sessionRunning = false;
        Log.i(TAG, "session ended");
    }
}
