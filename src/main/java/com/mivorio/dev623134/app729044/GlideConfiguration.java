package com.mivorio.dev623134.app729044;

import com.bumptech.glide.d.a;
import com.bumptech.glide.f_2;
import com.bumptech.glide.load.DecodeFormat;

/**
 * Glide configuration hook that changes how the shared builder decodes images.
 */
public class GlideConfiguration implements a {
    @Override
    public final void a(f_2 builder) {
        // Request 32-bit ARGB_8888 decoding, which keeps alpha and full colour at higher memory
        // cost.
        builder.g = DecodeFormat.PREFER_ARGB_8888;
    }
}
