// Stand-in for the analytics service's session listener.
package com.flurry.android;

public interface FlurryAgentListener {

    /** Called once a session has started. */
    void onSessionStarted();
}
