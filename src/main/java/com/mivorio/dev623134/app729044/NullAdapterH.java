/*
 * Subclasses AdapterBase with a variant that never shows anything: it reports itself unavailable,
 * refuses every activity and view, and has priority zero.
 */
package com.mivorio.dev623134.app729044;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public final class NullAdapterH extends AdapterBase {
    @Override
    protected final boolean isAvailable() {
        return false;
    }

    @Override
    protected final boolean canShow(Activity activity, View view) {
        return false;
    }

    /**
     * Returns false without touching the container, whatever height is passed.
     */
    @Override
    public final boolean showInGroup(Activity activity, ViewGroup container, int height) {
        return false;
    }

    @Override
    protected final int getPriority() {
        return 0;
    }
}
