/*
 * Small link rules the pages rely on: which scheme marks an app link, which schemes the WebView
 * keeps, and how a link is decoded and cut to length for a toast.
 */
package com.mivorio.dev623134.app729044;

import android.net.Uri;

import java.util.Locale;

/**
 * Tells which links the pages keep, open in the app or hand on, and how a link reads in a toast.
 */
public final class UriChecks {

    /** A link longer than this is shortened for a toast. */
    static final int MAX_DISPLAY_LENGTH = 60;

    /** True for the app's own mivorio links, which open one of its pages. */
    public static boolean isAppLink(Uri uri) {
        // The scheme is compared exactly, so unlike shouldLoadInWebView its case matters here.
        return "mivorio".equals(uri.getScheme());
    }

    /** The link as a person reads it, with its escapes decoded. */
    public static String toDisplayString(Uri uri) {
        return Uri.decode(uri.toString());
    }

    /** The link shortened to fit a toast, its end replaced by an ellipsis. */
    public static String formatDisplayString(String url) {
        if (url.length() <= MAX_DISPLAY_LENGTH) {
            return url;
        }
        // Keeps 59 characters plus the ellipsis, so a 61-character link shows as exactly 60.
        return url.substring(0, MAX_DISPLAY_LENGTH - 1) + "\u2026";
    }

    /** True for the schemes the WebView loads itself: http, https, file and about. */
    public static boolean shouldLoadInWebView(Uri uri) {
        String scheme = uri.getScheme();
        // A relative link has no scheme and stays out of the WebView.
        if (scheme == null) {
            return false;
        }
        scheme = scheme.toLowerCase(Locale.US);
        return scheme.equals("http") || scheme.equals("https") || scheme.equals("file") || scheme.equals("about");
    }
}
