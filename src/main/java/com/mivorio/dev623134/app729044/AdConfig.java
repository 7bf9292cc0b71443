/*
 * Lists the ad placements, each fixing the height an ad takes; AdBannerLoader scales that dp
 * height by screen density.
 */
package com.mivorio.dev623134.app729044;

/**
 * Where on a page an ad goes.
 */
public final class AdConfig {

    public enum Placement {
        /** A banner across the page. */
        BANNER(50),
        /** A block within the content. */
        CONTENT(250);

        /** The height the ad takes, in dp. */
        final int heightDp;

        Placement(int heightDp) {
            this.heightDp = heightDp;
        }
    }
}
