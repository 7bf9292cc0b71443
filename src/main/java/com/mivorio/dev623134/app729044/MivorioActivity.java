/*
 * Base activity for the app's pages. onCreate calls the subclass's setContentView before setting
 * up the action bar, and onStart reports a page view with the subclass's analytics type on every
 * start. Up leaves for the first named parent class. Subclasses answer the abstract questions that
 * gate the toolbar title and Up.
 */
package com.mivorio.dev623134.app729044;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import java.util.Locale;

/**
 * Base of the app's pages: sets the page's content view, shows its title and Up in the action bar,
 * and reports each page view.
 */
public abstract class MivorioActivity extends Activity {

    protected abstract String getActivityTitleForAnalytics();

    protected abstract String getActivityTypeForAnalytics();

    protected abstract boolean getHandleCustomWindowColor();

    protected abstract boolean isToolbarEnabled();

    protected abstract boolean isDetailActivity();

    public abstract String[] getParentClassNamesArray();

    protected abstract boolean isParentReachable();

    protected abstract void setContentView();

    /**
     * Tells from the name of a context's theme whether it is of a given kind.
     */
    public static class ThemeHelper {

        /** True when the context's theme is named with the given word, ignoring case. */
        public boolean isThemeEnabled(Context context, String word) {
            // A theme id of 0 means no theme was found, and then no word matches. Otherwise both
            // names are lowercased in Locale.US, so the check does not shift with the device's
            // language.
            int themeId = ThemeManager.getThemeId(context);
            return themeId != 0 && context.getResources().getResourceEntryName(themeId)
                    .toLowerCase(Locale.US).contains(word.toLowerCase(Locale.US));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView();
        ActionBar actionBar = getActionBar();
        // Up is shown only for pages whose parent is reachable, matching the check in
        // onOptionsItemSelected.
        if (actionBar != null && isParentReachable()) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // This runs on every start, so returning to a page reports it again.
        AnalyticsTracker.trackPageView(getActivityTypeForAnalytics());
    }

    protected void setToolbarTitle(int titleId) {
        ActionBar actionBar = getActionBar();
        if (isToolbarEnabled() && actionBar != null) {
            actionBar.setTitle(titleId);
        }
    }

    /**
     * Up starts the first parent class and leaves the page.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home && isParentReachable()) {
            // This assumes getParentClassNamesArray has at least one entry whenever
            // isParentReachable is true. finish drops this page, so Back from the parent does not
            // return to it.
            startActivity(new Intent().setClassName(this, getParentClassNamesArray()[0]));
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
