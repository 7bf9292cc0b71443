/*
 * Drives MainActivity under Robolectric. It checks the list entries, taps each document to see
 * which intent is started (a viewer, the reader package or a store link from the dialog), and
 * reads the analytics log tag to follow the session. Helpers register fake activities with the
 * shadow package manager. getNextStartedActivity pops one started intent per call, so each tap
 * must be read before the next.
 */
package com.mivorio.dev623134.app729044;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.widget.ListAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The launcher: its entries, the pages and documents it opens, and the analytics session it holds.
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    /**
     * These must match the lengths of MainActivity's PAGES and DOCUMENTS arrays, since document
     * positions are computed as PAGES plus the index.
     */
    private static final int PAGES = 3;
    private static final int DOCUMENTS = 9;

    /** The FileProvider keeps the first test's files folder for good; each test has its own. */
    @Before
    public void forgetFileProviderPaths() throws Exception {
        // This relies on the private static field's name; if it changes, getDeclaredField throws
        // NoSuchFieldException and every test fails in this setup.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    private static void install(String packageName, IntentFilter filter) {
        ComponentName component = new ComponentName(packageName, packageName + ".View");
        // Implicit startActivity only resolves activities whose filter has CATEGORY_DEFAULT, so
        // the category is added before registering.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(component);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(component, filter);
    }

    private static IntentFilter viewing(String scheme) {
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addDataScheme(scheme);
        return filter;
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        // read returns -1 at the end of the stream and, with a non-empty buffer, never returns 0,
        // so the > 0 test ends the loop only at the end.
        for (int read; (read = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, read);
        }
        in.close();
        return out.toByteArray();
    }

    /** Chooses each document in turn and returns what the launcher started for it. */
    private static List<Intent> openEachDocument(MainActivity launcher) {
        List<Intent> started = new ArrayList<Intent>();
        for (int document = 0; document < DOCUMENTS; document++) {
            // Document 0 sits at position 3, right after the three pages.
            shadowOf(launcher.getListView()).performItemClick(PAGES + document);
            started.add(shadowOf(launcher).getNextStartedActivity());
        }
        return started;
    }

    /** Answers Yes in each document's store dialog and returns the links that were opened. */
    private static List<String> storeLinksChosenForEachDocument(MainActivity launcher) {
        List<String> opened = new ArrayList<String>();
        for (int document = 0; document < DOCUMENTS; document++) {
            shadowOf(launcher.getListView()).performItemClick(PAGES + document);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("Adobe Reader", shadowOf(dialog).getTitle());
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            // The positive button's work may be posted to the main looper, so that work is run
            // before the started intent is read.
            shadowOf(Looper.getMainLooper()).idle();
            // Records the data string of the one intent that the Yes answer started.
            opened.add(shadowOf(launcher).getNextStartedActivity().getDataString());
        }
        return opened;
    }

    @Test
    public void launcherListsEveryPageAndDocumentAndOpensAPage() {
        MainActivity launcher = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListAdapter entries = launcher.getListAdapter();
        // Twelve entries: the three page titles, then the nine documents.
        assertEquals(PAGES + DOCUMENTS, entries.getCount());
        assertEquals("Page 556505", entries.getItem(0));
        assertEquals("Page 557998", entries.getItem(2));
        assertEquals("Pdf47421/document.pdf", entries.getItem(3));
        // The last document is at PAGES + DOCUMENTS - 1, that is 3 + 9 - 1 = 11.
        assertEquals("Pdf47429/document.pdf", entries.getItem(11));

        shadowOf(launcher.getListView()).performItemClick(1);
        // Position 1 opens the second page class with an explicit intent.
        assertEquals(Custompage557990.class.getName(),
                shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void documentIsCopiedServedAndHandedToAViewer() throws Exception {
        MainActivity launcher = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Robolectric finds no type for a content link, so the viewer is listed for the very query.
        ResolveInfo viewerInfo = new ResolveInfo();
        viewerInfo.activityInfo = new ActivityInfo();
        viewerInfo.activityInfo.packageName = "com.example.pdf";
        viewerInfo.activityInfo.name = "com.example.pdf.View";
        for (int document = 0; document < DOCUMENTS; document++) {
            // Each query must equal the launcher's intent in action, data and category for the
            // resolve info to be returned.
            Intent query = new Intent(Intent.ACTION_VIEW, Uri.parse("content://com.mivorio.dev623134.app729044/files/Pdf"
                    + (47421 + document) + "/document.pdf")).addCategory(Intent.CATEGORY_DEFAULT);
            shadowOf(launcher.getPackageManager()).addResolveInfoForIntent(query, viewerInfo);
        }

        List<Intent> started = openEachDocument(launcher);
        for (int document = 0; document < DOCUMENTS; document++) {
            String name = "Pdf" + (47421 + document) + "/document.pdf";
            Intent viewer = started.get(document);
            assertEquals(Intent.ACTION_VIEW, viewer.getAction());
            assertEquals("application/pdf", viewer.getType());
            // Masking checks that the read grant is set without requiring other flags to be
            // absent.
            assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, viewer.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri served = viewer.getData();
            assertEquals("content://com.mivorio.dev623134.app729044/files/" + name, served.toString());

            byte[] asset = read(launcher.getAssets().open(name));
            // Both the asset copied into the files folder and the content served for the link must
            // equal the asset byte for byte.
            assertArrayEquals(asset, read(new java.io.FileInputStream(new File(launcher.getFilesDir(), name))));
            assertArrayEquals(asset, read(launcher.getContentResolver().openInputStream(served)));
        }
    }

    @Test
    public void withoutAViewerTheDocumentGoesToTheAdobePackage() {
        MainActivity launcher = Robolectric.buildActivity(MainActivity.class).setup().get();
        // No viewer is registered here, so every document falls to the intent aimed at the reader
        // package.
        for (Intent adobe : openEachDocument(launcher)) {
            assertEquals("com.adobe.reader", adobe.getPackage());
            assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, adobe.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
            assertEquals(Intent.ACTION_VIEW, adobe.getAction());
            assertTrue(adobe.getDataString().endsWith("/document.pdf"));
        }
    }

    @Test
    public void withoutAdobeTheDialogOpensTheStoreOfTheDevice() {
        // With activity checks on, startActivity throws ActivityNotFoundException for a link that
        // no registered filter takes, and that exception is what sends the dialog to the next
        // store link.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        install("com.example.market", viewing("market"));
        install("com.example.browser", viewing("http"));
        MainActivity launcher = Robolectric.buildActivity(MainActivity.class).setup().get();

        for (String link : storeLinksChosenForEachDocument(launcher)) {
            // A viewer for the market scheme is installed, so the default store link opens as
            // given.
            assertEquals("market://details?id=com.adobe.reader", link);
        }
        // Amazon's store is not installed here, so its web page opens instead.
        ShadowBuild.setManufacturer("Amazon");
        for (String link : storeLinksChosenForEachDocument(launcher)) {
            assertEquals("http://www.amazon.com/gp/mas/dl/android?p=com.adobe.reader", link);
        }
        ShadowBuild.setManufacturer("samsung");
        // Once a viewer for this scheme is installed, the manufacturer's own store link opens.
        install("com.example.samsung", viewing("samsungapps"));
        for (String link : storeLinksChosenForEachDocument(launcher)) {
            assertEquals("samsungapps://ProductDetail/com.adobe.reader", link);
        }
    }

    @Test
    public void analyticsSessionRunsFromLaunchToTheLaunchersEnd() {
        // Expected log order: launcher setup starts the session and logs the package parameter and
        // the launch event. The first page logs one page view, and destroying the launcher ends
        // the session. The page built afterwards adds nothing, giving exactly five entries.
        ActivityController<MainActivity> launcher = Robolectric.buildActivity(MainActivity.class).setup();
        Robolectric.buildActivity(Custompage556505.class).setup();
        launcher.destroy();
        Robolectric.buildActivity(Custompage557990.class).setup();

        List<String> logged = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Analytics")) {
            logged.add(item.msg);
        }
        assertEquals("session started", logged.get(0));
        assertEquals("parameter package_name=com.mivorio.dev623134.app729044", logged.get(1));
        assertEquals("event app_launch {package_name=com.mivorio.dev623134.app729044}", logged.get(2));
        assertTrue(logged.get(3).startsWith("event page_view {"));
        assertTrue(logged.get(3).contains("activity_type=Custom Page"));
        assertEquals("session ended", logged.get(4));
        assertEquals(5, logged.size());
    }
}
