// Stand-in for Glide's request builders (DrawableTypeRequest/BitmapRequestBuilder, no name in the app's code): decodes off the main thread and delivers on it.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.SimpleTarget;

import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Decodes a resource id, URL or file to a full-size Bitmap on one of three daemon threads and
 * posts it to the main looper; unlike Glide, which waits for the target's size and downsamples
 * while decoding, nothing is resized before the optional center crop.
 */
public class GenericRequestBuilder {
    private static final ExecutorService WORKER = Executors.newFixedThreadPool(3, r -> {
        Thread t = new Thread(r, "image-loader");
        t.setDaemon(true);
        return t;
    });
    // 뷰마다 마지막 요청만 결과를 붙인다 (재사용되는 목록 행)
    private static final Map<ImageView, GenericRequestBuilder> LATEST = new WeakHashMap<>();

    private final Context context;
    private final Object model;
    private int placeholderId;
    private Drawable placeholder;
    private int errorId;
    private boolean centerCrop;

    GenericRequestBuilder(Context context, Object model) {
        this.context = context;
        this.model = model;
    }

    public GenericRequestBuilder placeholder(int resourceId) {
        placeholderId = resourceId;
        return this;
    }

    public GenericRequestBuilder placeholder(Drawable drawable) {
        placeholder = drawable;
        return this;
    }

    public GenericRequestBuilder error(int resourceId) {
        errorId = resourceId;
        return this;
    }

    /** Scales and crops the bitmap to the target's (or the laid-out view's) size. */
    public GenericRequestBuilder centerCrop() {
        centerCrop = true;
        return this;
    }

    /** Every load here already decodes to a Bitmap. */
    public GenericRequestBuilder asBitmap() {
        return this;
    }

    /** Nothing is cached on disk. */
    public GenericRequestBuilder diskCacheStrategy(DiskCacheStrategy strategy) {
        return this;
    }

    /** Nothing is cached in memory. */
    public GenericRequestBuilder skipMemoryCache(boolean skip) {
        return this;
    }

    /** Shows the placeholder, then the image, or on failure the error drawable (else the placeholder). */
    public void into(final ImageView view) {
        LATEST.put(view, this);
        view.setImageDrawable(drawable(placeholderId, placeholder));
        WORKER.execute(() -> {
            final Bitmap bitmap = decode();
            new Handler(Looper.getMainLooper()).post(() -> {
                if (LATEST.get(view) != this) {
                    return;
                }
                LATEST.remove(view);
                if (bitmap != null) {
                    // The view's current size is used as it stands, so a view not yet laid out
                    // gives 0 and the bitmap is shown uncropped, whereas Glide waits for layout.
                    view.setImageBitmap(crop(bitmap, view.getWidth(), view.getHeight()));
                } else {
                    Drawable error = drawable(errorId, null);
                    view.setImageDrawable(error != null ? error : drawable(placeholderId, placeholder));
                }
            });
        });
    }

    /** Hands the bitmap to target.onResourceReady(..) on success. */
    public void into(final SimpleTarget<Bitmap> target) {
        WORKER.execute(() -> {
            final Bitmap bitmap = decode();
            if (bitmap != null) {
                new Handler(Looper.getMainLooper()).post(() -> target.onResourceReady(crop(bitmap, target.width, target.height), null));
            }
        });
    }

    private Drawable drawable(int resourceId, Drawable drawable) {
        if (drawable != null || resourceId == 0) {
            return drawable;
        }
        return context.getDrawable(resourceId);
    }

    private Bitmap decode() {
        try {
            if (model instanceof Integer) {
                return BitmapFactory.decodeResource(context.getResources(), (Integer) model);
            }
            String source = (String) model;
            if (source == null || source.isEmpty()) {
                return null;
            }
            if (source.startsWith("http://") || source.startsWith("https://")) {
                HttpURLConnection conn = (HttpURLConnection) new URL(source).openConnection();
                conn.setConnectTimeout(15000);
                conn.setReadTimeout(15000);
                try (InputStream in = conn.getInputStream()) {
                    return BitmapFactory.decodeStream(in);
                } finally {
                    conn.disconnect();
                }
            }
            try (InputStream in = new FileInputStream(source.startsWith("file://") ? Uri.parse(source).getPath() : source)) {
                return BitmapFactory.decodeStream(in);
            }
        } catch (Exception | OutOfMemoryError e) {
            return null;
        }
    }

    private Bitmap crop(Bitmap source, int width, int height) {
        if (!centerCrop || width <= 0 || height <= 0
                || (source.getWidth() == width && source.getHeight() == height)) {
            return source;
        }
        float scale = Math.max((float) width / source.getWidth(), (float) height / source.getHeight());
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        matrix.postTranslate((width - source.getWidth() * scale) / 2f, (height - source.getHeight() * scale) / 2f);
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        new Canvas(result).drawBitmap(source, matrix, new Paint(Paint.FILTER_BITMAP_FLAG));
        return result;
    }
}
