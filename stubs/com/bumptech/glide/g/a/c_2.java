// Stand-in for Glide's GlideAnimation (ProGuard name com.bumptech.glide.g.a.c_2); the stand-in loader hands over no animation (null).
package com.bumptech.glide.g.a;

public interface c_2<R> {
}
