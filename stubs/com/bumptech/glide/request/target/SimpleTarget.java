// Stand-in for Glide's SimpleTarget: receives the loaded bitmap, sized for width x height.
package com.bumptech.glide.request.target;

import com.bumptech.glide.request.animation.GlideAnimation;

public abstract class SimpleTarget<Z> {
    public final int width;
    public final int height;

    public SimpleTarget(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** Called on the main thread once the load succeeds; a failed load calls nothing. */
    public abstract void onResourceReady(Z resource, GlideAnimation<? super Z> animation);
}
