package com.mivorio.dev623134.app729044;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * An ad network's adapter, offered an ad container by AdBannerLoader.
 */
public abstract class AdapterBase {

    /** Whether the network can serve ads at all. */
    protected abstract boolean isAvailable();

    /** Whether the network can show an ad in this container. */
    protected abstract boolean canShow(Activity activity, View view);

    /** Shows an ad in the container at the given height; true when it did. */
    public abstract boolean showInGroup(Activity activity, ViewGroup container, int height);

    /** Adapters of higher priority are offered the container first. */
    protected abstract int getPriority();
}
