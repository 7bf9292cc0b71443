// Stand-in for the image library's shrunk builder: only the decode format that modules set.
package com.bumptech.glide;

import com.bumptech.glide.load.DecodeFormat;

public class f_2 {

    /** The format images are decoded in. */
    public DecodeFormat g;
}
