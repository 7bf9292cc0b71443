/*
 * Picks one ad adapter to fill a page's container. The public entry builds a fixed list of
 * adapters. The package-private overload sorts a copy by descending priority, converts the
 * placement's dp height to pixels and offers the container to each adapter in turn. Only a
 * successful show is reported to analytics. If no adapter succeeds, the container is hidden; on
 * success its visibility is left as it was.
 */
package com.mivorio.dev623134.app729044;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Fills a page's ad container from the app's ad adapters.
 */
public final class AdBannerLoader {

    public static void load(Activity activity, LinearLayout container, AdConfig.Placement placement) {
        load(activity, container, placement, Arrays.<AdapterBase>asList(new NullAdapterF(), new NullAdapterH(),
                new NullAdapterI(), new NullAdapterJ(), new NullAdapterK()));
    }

    /**
     * Offers the container to the adapters, highest priority first; the first that is available,
     * can show and shows wins. With no winner the container is hidden.
     */
    static void load(Activity activity, LinearLayout container, AdConfig.Placement placement, List<AdapterBase> adapters) {
        // The list is copied so that sorting never reorders the caller's list. Collections.sort is
        // stable, so adapters of equal priority keep their given order.
        List<AdapterBase> byPriority = new ArrayList<AdapterBase>(adapters);
        Collections.sort(byPriority, new Comparator<AdapterBase>() {
            @Override
            public int compare(AdapterBase first, AdapterBase second) {
                return Integer.compare(second.getPriority(), first.getPriority());
            }
        });
        // For BANNER (50 dp) at density 2.0 this is 100 px, and at density 1.5 it is 75 px.
        int height = Math.round(placement.heightDp * activity.getResources().getDisplayMetrics().density);
        for (AdapterBase adapter : byPriority) {
            // The checks short-circuit, so canShow runs only for an available adapter and
            // showInGroup only after both checks pass.
            if (adapter.isAvailable() && adapter.canShow(activity, container)
                    && adapter.showInGroup(activity, container, height)) {
                AnalyticsTracker.trackBannerAd();
                return;
            }
        }
        container.setVisibility(View.GONE);
    }
}
