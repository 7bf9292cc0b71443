// Stand-in for the support library's shrunk MenuItemCompat: expands and collapses a menu item's
// action view through the real MenuItemCompat.
package android.support.v4.view;

import android.view.MenuItem;

public final class g {

    /** Collapses the item's action view. */
    public static boolean a(MenuItem item) {
        return MenuItemCompat.collapseActionView(item);
    }

    /** Expands the item's action view. */
    public static boolean b(MenuItem item) {
        return MenuItemCompat.expandActionView(item);
    }
}
