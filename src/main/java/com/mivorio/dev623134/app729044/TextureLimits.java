/*
 * Two package-wide static sizes that any class in the package may read or set.
 */
package com.mivorio.dev623134.app729044;

/**
 * The largest bitmap a hardware canvas takes, as MaxTextureSizeLinearLayout records it; 0 until
 * recorded.
 */
public final class TextureLimits {
    static int maxBitmapWidth;
    static int maxBitmapHeight;
}
