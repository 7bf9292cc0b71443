/*
 * Launches MainActivity under Robolectric and prints each entry of its list with its index. When
 * the system property open is given, it clicks that entry and takes the intent the click started.
 * For an explicit intent it builds the named page from that same intent and prints its title and
 * the URL loaded in webView1. Otherwise it prints the intent's action, data, type and package.
 */
package com.mivorio.dev623134.app729044;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app in Robolectric: launches the launcher and prints its entries; with -Dopen=N it
 * chooses entry N and prints what followed. Run: mvn test -Dtest=StartApp [-Dopen=N]
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        MainActivity launcher = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The launcher is a list activity, and each entry prints as its item's toString.
        ListAdapter entries = launcher.getListAdapter();
        for (int entry = 0; entry < entries.getCount(); entry++) {
            System.out.println(entry + ": " + entries.getItem(entry));
        }
        String open = System.getProperty("open");
        if (open == null) {
            // Without -Dopen the run only lists the entries.
            return;
        }
        shadowOf(launcher.getListView()).performItemClick(Integer.parseInt(open));
        // Robolectric records a started activity instead of launching it, so the page has to be
        // built by hand below.
        Intent started = shadowOf(launcher).getNextStartedActivity();
        if (started.getComponent() != null) {
            Class<? extends Activity> pageClass = (Class<? extends Activity>) Class.forName(started.getComponent().getClassName());
            // Building the page from the started intent passes on its extras, so the page loads
            // what the clicked entry chose.
            Activity page = Robolectric.buildActivity(pageClass, started).setup().get();
            System.out.println("page: " + page.getActionBar().getTitle());
            System.out.println("loaded: " + ((WebView) page.findViewById(R.id.webView1)).getUrl());
        } else {
            System.out.println("action: " + started.getAction());
            System.out.println("data: " + started.getData());
            System.out.println("type: " + started.getType());
            System.out.println("package: " + started.getPackage());
        }
    }
}
