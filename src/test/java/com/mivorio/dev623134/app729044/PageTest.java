/*
 * Runs every check once for each of the three page classes, reaching the WebView by id and its
 * clients, download listener and history through Robolectric shadows. It covers link routing by
 * scheme, what a page loads first or restores, the refresh spinner, Back and Up, downloads and the
 * chrome client's answers. Tests that switch activity checks on switch them off again before the
 * next page, so later starts are recorded.
 */
package com.mivorio.dev623134.app729044;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.webkit.GeolocationPermissions;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The three pages, each through the same checks.
 */
@RunWith(RobolectricTestRunner.class)
public class PageTest {

    /**
     * The raw Class array needs an unchecked cast to the typed array.
     */
    @SuppressWarnings("unchecked")
    private static final Class<? extends MivorioActivity>[] PAGES = new Class[] {
        Custompage556505.class, Custompage557990.class, Custompage557998.class };

    private static WebView webViewOf(MivorioActivity page) {
        return (WebView) page.findViewById(R.id.webView1);
    }

    /**
     * Each page loads index.html from an asset folder named after its simple class name.
     */
    private static String startPageOf(Class<?> page) {
        return "file:///android_asset/" + page.getSimpleName() + "/index.html";
    }

    private static int titleOf(MivorioActivity page) {
        // Follows the resource naming ClassName_activity_title; getIdentifier returns 0 when no
        // such string exists.
        return page.getResources().getIdentifier(page.getClass().getSimpleName() + "_activity_title", "string", page.getPackageName());
    }

    /** Registers an app that views links of the given scheme. */
    private static void installViewer(String packageName, String scheme) {
        ComponentName viewer = new ComponentName(packageName, packageName + ".View");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        // CATEGORY_DEFAULT is needed for implicit startActivity to match the filter.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme(scheme);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(viewer);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(viewer, filter);
    }

    private static void assertStarted(ShadowActivity shadow, String action, String data) {
        // Pops the next started intent, so calls must follow the order in which the links were
        // opened.
        Intent started = shadow.getNextStartedActivity();
        assertEquals(action, started.getAction());
        assertEquals(data, started.getDataString());
    }

    @Test
    public void linksAreRoutedByScheme() {
        for (Class<? extends MivorioActivity> pageClass : PAGES) {
            MivorioActivity page = Robolectric.buildActivity(pageClass).setup().get();
            WebView webView = webViewOf(page);
            WebViewClient client = shadowOf(webView).getWebViewClient();
            ShadowActivity shadow = shadowOf(page);

            // tel links start a dial action, with their spaces percent-encoded by the builder.
            assertTrue(client.shouldOverrideUrlLoading(webView, "tel:+1 555 0100"));
            assertStarted(shadow, Intent.ACTION_DIAL, "tel:+1%20555%200100");
            // In a mailto link the plus, at sign, question mark and equals signs are reserved and
            // stay, while spaces become %20.
            assertTrue(client.shouldOverrideUrlLoading(webView, "mailto:a+b@example.com?subject=Hi there&body=x=1"));
            assertStarted(shadow, Intent.ACTION_VIEW, "mailto:a+b@example.com?subject=Hi%20there&body=x=1");
            assertTrue(client.shouldOverrideUrlLoading(webView, "geo:0,0?q=Main Street"));
            assertStarted(shadow, Intent.ACTION_VIEW, "geo:0,0?q=Main%20Street");
            // market and vnd.youtube links are already valid, so they pass through unchanged.
            assertTrue(client.shouldOverrideUrlLoading(webView, "market://details?id=com.example"));
            assertStarted(shadow, Intent.ACTION_VIEW, "market://details?id=com.example");
            assertTrue(client.shouldOverrideUrlLoading(webView, "vnd.youtube:abc"));
            assertStarted(shadow, Intent.ACTION_VIEW, "vnd.youtube:abc");
            assertTrue(client.shouldOverrideUrlLoading(webView, "intent:other thing"));
            assertStarted(shadow, Intent.ACTION_VIEW, "intent:other%20thing");

            // An app link opens the page class named by its host and passes its path as the
            // navigation extra.
            assertTrue(client.shouldOverrideUrlLoading(webView, "mivorio://Custompage557990/more/page.html"));
            Intent opened = shadow.getNextStartedActivity();
            assertEquals(Custompage557990.class.getName(), opened.getComponent().getClassName());
            assertEquals("/more/page.html", opened.getStringExtra(ExternalLinkOpener.NAVIGATION_PAGE));

            // An https link returns false, so the WebView loads it itself.
            assertFalse(client.shouldOverrideUrlLoading(webView, "https://example.com/a?b=c"));
            // An empty link is consumed without starting anything, which the null check below
            // confirms.
            assertTrue(client.shouldOverrideUrlLoading(webView, ""));
            assertNull(shadow.getNextStartedActivity());

            // With no app for a link, the page says so.
            assertTrue(client.shouldOverrideUrlLoading(webView, "mivorio://NoSuchPage/x.html"));
            // The unknown page fails even with activity checks off, because openInApp resolves the
            // activity itself. The toast quotes the link.
            assertEquals(page.getString(R.string.failed_to_open_url, "mivorio://NoSuchPage/x.html"), ShadowToast.getTextOfLatestToast());
            // From here on startActivity throws when nothing resolves, so the dialer link and the
            // intent link each fall to their own toast.
            shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
            assertTrue(client.shouldOverrideUrlLoading(webView, "tel:123"));
            assertEquals(page.getString(R.string.dialer_not_available), ShadowToast.getTextOfLatestToast());
            assertTrue(client.shouldOverrideUrlLoading(webView, "intent:other"));
            assertEquals(page.getString(R.string.no_app_found_to_open_url), ShadowToast.getTextOfLatestToast());
            // Checks are switched back off so the next page's starts are recorded again.
            shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        }
    }

    @Test
    public void pageLoadsStartPageNavigationPageOrSavedState() {
        for (Class<? extends MivorioActivity> pageClass : PAGES) {
            ActivityController<? extends MivorioActivity> first = Robolectric.buildActivity(pageClass).setup();
            WebView webView = webViewOf(first.get());
            // A fresh page with no extra and no saved state loads its start page.
            assertEquals(startPageOf(pageClass), shadowOf(webView).getLastLoadedUrl());
            assertEquals(first.get().getString(titleOf(first.get())), first.get().getActionBar().getTitle());

            shadowOf(webView).pushEntryToHistory("file:///android_asset/" + pageClass.getSimpleName() + "/second.html");
            Bundle saved = new Bundle();
            // The saved bundle carries the view hierarchy state, from which the restored page
            // returns to the pushed second page.
            first.saveInstanceState(saved);
            assertTrue(saved.containsKey("android:viewHierarchyState"));
            MivorioActivity restored = Robolectric.buildActivity(pageClass).setup(saved).get();
            assertEquals("file:///android_asset/" + pageClass.getSimpleName() + "/second.html", webViewOf(restored).getUrl());

            Intent navigation = new Intent(RuntimeEnvironment.getApplication(), pageClass)
                    .putExtra(ExternalLinkOpener.NAVIGATION_PAGE, "/third.html");
            // Given both the navigation extra and saved state, the page loads the extra's path
            // from its own asset folder.
            MivorioActivity navigated = Robolectric.buildActivity(pageClass, navigation).setup(saved).get();
            assertEquals("file:///android_asset/" + pageClass.getSimpleName() + "/third.html",
                    shadowOf(webViewOf(navigated)).getLastLoadedUrl());
        }
    }
    @Test
    public void refreshReloadsAndSpinnerShowsWhileLoading() {
        for (Class<? extends MivorioActivity> pageClass : PAGES) {
            MivorioActivity page = Robolectric.buildActivity(pageClass).setup().get();
            // Runs pending main-looper work before the options menu is read.
            shadowOf(Looper.getMainLooper()).idle();
            WebView webView = webViewOf(page);
            MenuItem refresh = shadowOf(page).getOptionsMenu().findItem(R.id.refresh);
            WebViewClient client = shadowOf(webView).getWebViewClient();

            // Starting a load expands the refresh item's action view, the spinner, and finishing
            // the load collapses it.
            client.onPageStarted(webView, startPageOf(pageClass), null);
            assertTrue(refresh.isActionViewExpanded());
            client.onPageFinished(webView, startPageOf(pageClass));
            assertFalse(refresh.isActionViewExpanded());

            // Choosing refresh is handled and reloads the WebView exactly once.
            assertTrue(page.onOptionsItemSelected(refresh));
            assertEquals(1, shadowOf(webView).getReloadInvocations());
        }
    }

    @Test
    public void backWalksHistoryBeforeLeaving() {
        for (Class<? extends MivorioActivity> pageClass : PAGES) {
            MivorioActivity page = Robolectric.buildActivity(pageClass).setup().get();
            WebView webView = webViewOf(page);
            // Two history entries let the WebView go back once.
            shadowOf(webView).pushEntryToHistory(startPageOf(pageClass));
            shadowOf(webView).pushEntryToHistory("file:///android_asset/second.html");
            KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

            // The first Back goes back in history and keeps the page open.
            assertTrue(page.onKeyDown(KeyEvent.KEYCODE_BACK, back));
            assertEquals(1, shadowOf(webView).getGoBackInvocations());
            assertFalse(page.isFinishing());
            // After that step there is no earlier entry, so a full Back press finishes the page
            // without another goBack.
            page.dispatchKeyEvent(back);
            page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            assertEquals(1, shadowOf(webView).getGoBackInvocations());
            assertTrue(page.isFinishing());
        }
    }

    @Test
    public void upReturnsToLauncher() {
        for (Class<? extends MivorioActivity> pageClass : PAGES) {
            MivorioActivity page = Robolectric.buildActivity(pageClass).setup().get();
            // The action bar shows Up, so isParentReachable is true for each page.
            assertTrue((page.getActionBar().getDisplayOptions() & android.app.ActionBar.DISPLAY_HOME_AS_UP) != 0);

            // Up starts the first parent class, the launcher, and finishes the page.
            assertTrue(page.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
            assertEquals(MainActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
            assertTrue(page.isFinishing());
        }
    }

    @Test
    public void downloadGoesToViewerForItsTypeElseToBrowser() {
        // The browser filter names only a scheme, so it takes an https link with no type but not
        // one that carries a MIME type.
        installViewer("com.example.browser", "https");
        for (Class<? extends MivorioActivity> pageClass : PAGES) {
            MivorioActivity page = Robolectric.buildActivity(pageClass).setup().get();
            ShadowActivity shadow = shadowOf(page);
            String file = "https://example.com/file.zip";

            // With checks off, the typed view intent is recorded as started even though no
            // registered filter takes it.
            shadowOf(webViewOf(page)).getDownloadListener().onDownloadStart(file, "agent", "", "application/zip", 10);
            Intent viewer = shadow.getNextStartedActivity();
            assertEquals(file, viewer.getDataString());
            assertEquals("application/zip", viewer.getType());

            shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
            // With checks on, the typed intent finds no activity, so the page retries the link as
            // a plain browser view with no type.
            shadowOf(webViewOf(page)).getDownloadListener().onDownloadStart(file, "agent", "", "application/zip", 10);
            Intent browser = shadow.getNextStartedActivity();
            assertEquals(file, browser.getDataString());
            assertNull(browser.getType());
            shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        }
    }

    @Test
    public void locationIsRefusedAndDatabaseQuotaBecomesTwiceTheEstimate() {
        for (Class<? extends MivorioActivity> pageClass : PAGES) {
            MivorioActivity page = Robolectric.buildActivity(pageClass).setup().get();
            final List<Object> answers = new ArrayList<Object>();
            // The prompt is answered for the same origin with allow set to false.
            shadowOf(webViewOf(page)).getWebChromeClient().onGeolocationPermissionsShowPrompt("https://example.com",
                    new GeolocationPermissions.Callback() {
                        @Override
                        public void invoke(String origin, boolean allow, boolean retain) {
                            answers.add(origin);
                            answers.add(allow);
                        }
                    });
            assertEquals("https://example.com", answers.get(0));
            assertEquals(false, answers.get(1));

            final long[] quota = new long[1];
            // The estimated size is 5,000,000, so the new quota is 10,000,000; the current quota
            // of 1000 and the total of 2000 do not enter it.
            shadowOf(webViewOf(page)).getWebChromeClient().onExceededDatabaseQuota("https://example.com", "db", 1000,
                    5000000, 2000, new WebStorage.QuotaUpdater() {
                        @Override
                        public void updateQuota(long newQuota) {
                            quota[0] = newQuota;
                        }
                    });
            assertEquals(10000000, quota[0]);
        }
    }
}
