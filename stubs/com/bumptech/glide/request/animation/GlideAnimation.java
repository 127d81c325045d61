// Stand-in for Glide's GlideAnimation; the stand-in loader hands over no animation (null).
package com.bumptech.glide.request.animation;

public interface GlideAnimation<R> {
}
