/*
 * Resolves a context's theme resource id: it asks the package manager for an activity's declared
 * theme, and uses the application's theme otherwise or when the lookup fails.
 */
package com.mivorio.dev623134.app729044;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

public final class ThemeManager {

    /**
     * The theme resource id the activity runs with: its own theme, else the application's. Any
     * other context gets the application's theme.
     */
    public static int getThemeId(Context context) {
        if (context instanceof Activity) {
            try {
                // getThemeResource already falls back to the application's theme when the activity
                // declares none, so 0 means neither has one.
                return context.getPackageManager()
                        .getActivityInfo(((Activity) context).getComponentName(), 0).getThemeResource();
            } catch (PackageManager.NameNotFoundException e) {
                // Falls back to the application's theme below.
            }
        }
        return context.getApplicationInfo().theme;
    }
}
