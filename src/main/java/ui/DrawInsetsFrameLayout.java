/*
 * Paints a drawable over the window strips covered by system insets, on top of a FrameLayout. The
 * drawable comes from the insetBackground attribute. fitSystemWindows stores the insets, turns
 * drawing on when a drawable exists, posts a redraw and informs any InsetsCallback. onDraw then
 * fills the four edge strips.
 */
package ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.ssg.bang.R;

import global.BuildVersion;

/**
 * A FrameLayout that draws a Drawable over the areas covered by the system window insets.
 */
public class DrawInsetsFrameLayout extends FrameLayout {

    private Drawable background;
    private Rect insets;
    private Rect clipBounds = new Rect(); // Used to avoid allocations in onDraw.
    private InsetsCallback insetsCallback;

    public DrawInsetsFrameLayout(Context context) {
        super(context);
        initAttributes(context, null, 0);
    }

    public DrawInsetsFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs, 0);
    }

    public DrawInsetsFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs, defStyle);
    }

    /**
     * Uses the insetBackground attribute as the drawable. Drawing stays off until
     * fitSystemWindows enables it.
     */
    private void initAttributes(Context context, AttributeSet attrs, int defStyle) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.DrawInsetsFrameLayout, defStyle, 0);
        if (array != null) {
            background = array.getDrawable(R.styleable.DrawInsetsFrameLayout_insetBackground);
            array.recycle();
            setWillNotDraw(true);
        }
    }

    @Override
    protected boolean fitSystemWindows(Rect insets) {
        // Copied, so the stored insets don't change if the caller reuses its Rect; the callback
        // still gets the caller's object.
        this.insets = new Rect(insets);
        setWillNotDraw(background == null);

        // postInvalidateOnAnimation exists only from Jelly Bean on; older versions post no redraw
        // here.
        if (BuildVersion.isJellyBeanOrLater()) {
            postInvalidateOnAnimation();
        }

        if (insetsCallback != null) {
            insetsCallback.onInsetsChanged(insets);
        }

        // True marks the insets as consumed, so they are not passed on to children.
        return true;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Lets the drawable's invalidations redraw this view; detach clears the link.
        if (background != null) background.setCallback(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (background != null) background.setCallback(null);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);

        // Side strips span only between the top and bottom strips, so corners are painted once.
        // For example, with a 1080 by 1920 view and insets of top 24 and bottom 48, the strips
        // cover rows 0 to 24 and 1872 to 1920.
        int width = getWidth();
        int height = getHeight();

        // insets stays null until the first fitSystemWindows call, so nothing is painted before
        // it.
        if (insets == null || background == null) {
            return;
        }

        // Top
        clipBounds.set(0, 0, width, insets.top);
        background.setBounds(clipBounds);
        background.draw(canvas);

        // Bottom
        clipBounds.set(0, height - insets.bottom, width, height);
        background.setBounds(clipBounds);
        background.draw(canvas);

        // Left
        clipBounds.set(0, insets.top, insets.left, height - insets.bottom);
        background.setBounds(clipBounds);
        background.draw(canvas);

        // Right
        clipBounds.set(width - insets.right, insets.top, width, height - insets.bottom);
        background.setBounds(clipBounds);
        background.draw(canvas);

    }

    public void setOnInsetsCallback(InsetsCallback insetsCallback) {
        this.insetsCallback = insetsCallback;
    }

    public interface InsetsCallback {
        public void onInsetsChanged(Rect rect);
    }


}
