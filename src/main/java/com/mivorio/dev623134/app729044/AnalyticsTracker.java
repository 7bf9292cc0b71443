/*
 * Sends Flurry analytics events for page views and banner ads, and ends the Flurry session, each
 * only while a Flurry session is active. Every event carries the app package name as a fixed
 * package_name parameter, and page views also carry the activity class when one is given.
 */
package com.mivorio.dev623134.app729044;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

public final class AnalyticsTracker {

    public static void trackPageView(String activityClass) {
        // Each public method returns early when no session is active, and isEnabled reports the
        // same check.
        if (!FlurryAgent.isSessionActive())
            return;

        Map<String, String> parameters = new HashMap<String, String>();
        parameters.put("package_name", "com.mivorio.dev623134.app729044");
        // A null or empty activity class leaves activity_type out, so the event then carries only
        // package_name.
        if (activityClass != null && !activityClass.equals(""))
            parameters.put("activity_type", activityClass);
        FlurryAgent.logEvent("page_view", parameters);
    }

    public static boolean isEnabled() {
        return FlurryAgent.isSessionActive();
    }

    public static void endSession() {
        if (!FlurryAgent.isSessionActive())
            return;

        FlurryAgent.onEndSession();
    }

    public static void trackBannerAd() {
        if (!FlurryAgent.isSessionActive())
            return;

        Map<String, String> parameters = new HashMap<String, String>();
        parameters.put("package_name", "com.mivorio.dev623134.app729044");
        FlurryAgent.logEvent("banner_ad", parameters);
    }
}
