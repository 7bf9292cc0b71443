/*
 * Builds the launcher list as page titles followed by document names, both read from string
 * resources, and maps a tapped position back to a page class or a document's runIntent. The
 * analytics session starts in onCreate and ends in onDestroy, so it spans the launcher's lifetime.
 * PAGES and PAGE_TITLES must stay the same length and order, and DOCUMENTS must list documents in
 * the order of the switch cases.
 */
package com.mivorio.dev623134.app729044;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.flurry.android.FlurryAgent;

/**
 * The app's start: lists the pages by their titles, then the documents, and opens the one chosen.
 */
public class MainActivity extends ListActivity {

    private static final Class<?>[] PAGES = { Custompage556505.class, Custompage557990.class, Custompage557998.class };
    private static final int[] PAGE_TITLES = { R.string.Custompage556505_activity_title,
            R.string.Custompage557990_activity_title, R.string.Custompage557998_activity_title };
    private static final int[] DOCUMENTS = { R.string.Pdf47421_pdf, R.string.Pdf47422_pdf, R.string.Pdf47423_pdf,
            R.string.Pdf47424_pdf, R.string.Pdf47425_pdf, R.string.Pdf47426_pdf, R.string.Pdf47427_pdf,
            R.string.Pdf47428_pdf, R.string.Pdf47429_pdf };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FlurryAgent.onStartSession(new AppLaunchListener());

        ArrayAdapter<String> entries = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        // Titles go in first, so positions 0 to PAGES.length - 1 match PAGES by index.
        for (int title : PAGE_TITLES) {
            entries.add(getString(title));
        }
        for (int document : DOCUMENTS) {
            entries.add(getString(document));
        }
        setListAdapter(entries);
    }

    @Override
    protected void onDestroy() {
        AnalyticsTracker.endSession();
        super.onDestroy();
    }

    @Override
    protected void onListItemClick(ListView list, View view, int position, long id) {
        if (position < PAGES.length) {
            startActivity(new Intent(this, PAGES[position]));
            return;
        }
        // Documents start after the pages: with three pages, position 5 gives 2 and opens
        // Pdf47423. A position past the last case does nothing.
        switch (position - PAGES.length) {
            case 0: new Pdf47421().runIntent(this); break;
            case 1: new Pdf47422().runIntent(this); break;
            case 2: new Pdf47423().runIntent(this); break;
            case 3: new Pdf47424().runIntent(this); break;
            case 4: new Pdf47425().runIntent(this); break;
            case 5: new Pdf47426().runIntent(this); break;
            case 6: new Pdf47427().runIntent(this); break;
            case 7: new Pdf47428().runIntent(this); break;
            case 8: new Pdf47429().runIntent(this); break;
        }
    }
}
