package support;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewTreeObserver;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * A SurfaceView surface as a device gives it: created once the view is laid out in a window,
 * destroyed when it leaves the window, and drawable through lockCanvas (Robolectric's own holder
 * returns no canvas, so no frame would ever run).
 */
@Implements(SurfaceView.class)
public class ShadowGameSurface extends ShadowSurfaceView {

    @RealObject
    private SurfaceView surfaceView;

    private final Holder holder = new Holder();

    @Override
    @Implementation
    protected SurfaceHolder getHolder() {
        return holder;
    }

    @Override
    @Implementation
    protected void onAttachedToWindow() {
        surfaceView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                surfaceView.getViewTreeObserver().removeOnPreDrawListener(this);
                for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
                    callback.surfaceCreated(holder);
                }
                return true;
            }
        });
    }

    @Implementation
    protected void onDetachedFromWindow() {
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceDestroyed(holder);
        }
    }

    private class Holder extends FakeSurfaceHolder {
        @Override
        public Canvas lockCanvas(Rect dirty) {
            int width = Math.max(1, surfaceView.getWidth());
            int height = Math.max(1, surfaceView.getHeight());
            return new Canvas(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888));
        }

        @Override
        public void unlockCanvasAndPost(Canvas canvas) {
        }
    }
}
