// Stand-in for Glide's SimpleTarget (ProGuard name com.bumptech.glide.g.b.g): receives the loaded bitmap, sized for width x height.
package com.bumptech.glide.g.b;

import com.bumptech.glide.g.a.c_2;

public abstract class g<Z> {
    public final int width;
    public final int height;

    public g(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** onResourceReady: called on the main thread once the load succeeds; a failed load calls nothing. */
    public abstract void a(Z resource, c_2<? super Z> animation);
}
