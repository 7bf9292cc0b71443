/*
 * Checks UriBuilder's flag groups, UriChecks' display and scheme rules, and ThemeHelper with
 * ThemeManager against a page's real theme. These run under Robolectric because they use
 * android.net.Uri and activities.
 */
package com.mivorio.dev623134.app729044;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The rules the pages route and show links by, and the theme check behind Up.
 */
@RunWith(RobolectricTestRunner.class)
public class LinkRulesTest {

    /**
     * Parses the link, builds it and turns it back into a string, so each assertion compares plain
     * text.
     */
    private static String build(String link, int flags) {
        return UriBuilder.build(Uri.parse(link), flags).toString();
    }

    @Test
    public void eachFlagLetsItsOwnGroupThrough() {
        // One link holds a space, an existing escape, unwise characters, quotes, angle brackets
        // and a non-ASCII letter, so each flag set shows which of them stay.
        String link = "https://example.com/a b?q=x%20y&w={1}|\"2\"<3>\u00e9";
        assertEquals("https://example.com/a%20b?q=x%20y&w=%7B1%7D%7C%222%22%3C3%3E%C3%A9",
                build(link, UriBuilder.FLAGS_BASIC));
        assertEquals("https://example.com/a%20b?q=x%20y&w={1}|%222%22%3C3%3E%C3%A9",
                build(link, UriBuilder.FLAGS_BASIC | UriBuilder.ALLOW_UNWISE));
        assertEquals("https://example.com/a%20b?q=x%20y&w=%7B1%7D%7C\"2\"<3>%C3%A9",
                build(link, UriBuilder.FLAGS_BASIC | UriBuilder.ALLOW_QUOTES));
        assertEquals("https://example.com/a%20b?q=x%20y&w=%7B1%7D%7C%222%22%3C3%3E\u00e9",
                build(link, UriBuilder.FLAGS_MARKET));
        // Without its flag even "%" is encoded, and letters without theirs.
        assertEquals("%41:%25", build("A:%", UriBuilder.ALLOW_RESERVED));
        assertEquals("A%3A%25", build("A:%", UriBuilder.ALLOW_UNRESERVED));
        // A scheme without slashes, a query and a fragment all come through FLAGS_BASIC unchanged.
        assertEquals("vnd.youtube:abc?t=1#top", build("vnd.youtube:abc?t=1#top", UriBuilder.FLAGS_BASIC));
    }

    @Test
    public void linksReadPlainlyAndShortInAToast() {
        assertEquals("https://example.com/a b?q=é", UriChecks.toDisplayString(Uri.parse("https://example.com/a%20b?q=%C3%A9")));
        // The prefix is 20 characters and the four blocks add 40, so this is exactly
        // MAX_DISPLAY_LENGTH and is kept whole.
        String sixty = "https://example.com/" + "abcdefghij" + "abcdefghij" + "abcdefghij" + "abcdefghij";
        assertEquals(sixty, UriChecks.formatDisplayString(sixty));
        assertEquals(sixty.substring(0, 59) + "\u2026", UriChecks.formatDisplayString(sixty + "k"));
    }

    @Test
    public void webViewLoadsOnlyItsOwnSchemes() {
        assertTrue(UriChecks.shouldLoadInWebView(Uri.parse("HTTP://example.com")));
        assertTrue(UriChecks.shouldLoadInWebView(Uri.parse("https://example.com")));
        assertTrue(UriChecks.shouldLoadInWebView(Uri.parse("file:///android_asset/a.html")));
        assertTrue(UriChecks.shouldLoadInWebView(Uri.parse("about:blank")));
        assertFalse(UriChecks.shouldLoadInWebView(Uri.parse("ftp://example.com")));
        // A relative link has no scheme and so is refused.
        assertFalse(UriChecks.shouldLoadInWebView(Uri.parse("page.html")));
        assertTrue(UriChecks.isAppLink(Uri.parse("mivorio://Custompage556505/a.html")));
        assertFalse(UriChecks.isAppLink(Uri.parse("https://mivorio.com")));
    }

    @Test
    public void themeHelperMatchesAWordOfTheThemeName() {
        Custompage557998 page = Robolectric.buildActivity(Custompage557998.class).setup().get();
        MivorioActivity.ThemeHelper helper = new MivorioActivity.ThemeHelper();
        // Both words match the theme's entry name regardless of case, while a word the name lacks
        // does not.
        assertTrue(helper.isThemeEnabled(page, "MATERIAL"));
        assertTrue(helper.isThemeEnabled(page, "darkactionbar"));
        assertFalse(helper.isThemeEnabled(page, "holo"));
        assertEquals(android.R.style.Theme_Material_Light_DarkActionBar, ThemeManager.getThemeId(page));
    }
}
