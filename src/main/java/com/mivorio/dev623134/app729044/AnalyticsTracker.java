package com.mivorio.dev623134.app729044;

import com.flurry.android.a;

import java.util.HashMap;
import java.util.Map;

public final class AnalyticsTracker {

    public static void trackPageView(String activityClass) {
        // Each public method returns early when a.a() is false, and isEnabled reports the same
        // check.
        if (!a.a())
            return;

        Map<String, String> parameters = new HashMap<String, String>();
        parameters.put("package_name", "com.mivorio.dev623134.app729044");
        // Null or empty class names are left out instead of being sent as activity_type.
        if (activityClass != null && !activityClass.equals(""))
            parameters.put("activity_type", activityClass);
        a.a("page_view", parameters);
    }

    public static boolean isEnabled() {
        return a.a();
    }

    public static void endSession() {
        if (!a.a())
            return;

        a.b();
    }

    public static void trackBannerAd() {
        if (!a.a())
            return;

        Map<String, String> parameters = new HashMap<String, String>();
        parameters.put("package_name", "com.mivorio.dev623134.app729044");
        a.a("banner_ad", parameters);
    }
}
