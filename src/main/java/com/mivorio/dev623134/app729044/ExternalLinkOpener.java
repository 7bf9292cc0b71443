/*
 * Starts activities for links. openInApp maps a mivorio link's host to a page class in the app's
 * own package and passes the path as an extra, while the other methods hand a link to whatever app
 * views it. The store helpers pick a link by the device manufacturer, and openLink tries a store
 * link before its web fallback.
 */
package com.mivorio.dev623134.app729044;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

/**
 * Opens links: the app's own mivorio links in its pages, anything else in another app.
 */
public final class ExternalLinkOpener {

    /** The extra a page reads for the path to load in its own asset folder. */
    static final String NAVIGATION_PAGE = "com.mivorio.dev623134.app729044.NAVIGATION_PAGE";

    /**
     * Opens mivorio://page-activity/path in that page of the app, at the path. False when the app
     * has no such page.
     */
    public static boolean openInApp(Context context, Uri uri) {
        // The host is taken as the simple class name, so a link with host Custompage557990 targets
        // the package's Custompage557990 activity; spelling and case must match exactly.
        Intent intent = new Intent().setClassName(context, context.getPackageName() + "." + uri.getHost());
        // Resolving first means an unknown page returns false instead of throwing from
        // startActivity.
        if (intent.resolveActivityInfo(context.getPackageManager(), 0) == null) {
            return false;
        }
        intent.putExtra(NAVIGATION_PAGE, uri.getPath());
        context.startActivity(intent);
        return true;
    }

    /** Views the URL in another app; throws ActivityNotFoundException when no app takes it. */
    public static void openInBrowser(Context context, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /** Views the store link, or the web link when no app takes the store link. */
    public static void openLink(Context context, String storeUri, String webUrl) {
        try {
            openInBrowser(context, storeUri);
        } catch (ActivityNotFoundException e) {
            openInBrowser(context, webUrl);
        }
    }

    /** True on an Amazon device, whose store is Amazon's. */
    public static boolean isAmazonStore() {
        // The comparison ignores case, so any capitalisation of the manufacturer string matches.
        return "Amazon".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /** True on a Samsung device, whose store is Samsung's. */
    public static boolean isSamsungStore() {
        return "samsung".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /** The Samsung store's link to a package. */
    public static String getSamsungAppsLink(String packageName) {
        return "samsungapps://ProductDetail/" + packageName;
    }
}
