// Stand-in for the image library's shrunk module type: a hook that is given the builder to change.
package com.bumptech.glide.d;

import com.bumptech.glide.f_2;

public interface a {

    void a(f_2 builder);
}
