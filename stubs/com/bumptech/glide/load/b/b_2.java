// Stand-in for Glide's DiskCacheStrategy (ProGuard name com.bumptech.glide.load.b.b_2); the stand-in loader keeps no disk cache.
package com.bumptech.glide.load.b;

public enum b_2 {
    NONE
}
