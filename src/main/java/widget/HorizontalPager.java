/*
 * Lays its children side by side, each exactly as large as the pager, and pages between them by
 * scrolling its own content to screen × width. Touches pass through onInterceptTouchEvent, which
 * takes the gesture over only once a mostly horizontal move passes the touch slop, and
 * onTouchEvent, which follows the finger and on release picks a screen by speed or position.
 * setCurrentScreen alone changes currentScreen and tells the listener. It either jumps there or
 * starts the Scroller, which settleStep then steps frame by frame. The dragging flag, the Scroller
 * and the shared VelocityTracker tie these paths together.
 */
package widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Scroller;

/**
 * 자식 뷰를 한 화면에 하나씩 가로로 늘어놓는 뷰. 옆으로 끌거나 튕기면, 또는 setCurrentScreen 을
 * 부르면 화면이 넘어가고, 보이는 화면이 바뀔 때마다 OnScreenSwitchListener 에 알린다.
 * 화면 번호는 XML 에 적힌 자식 순서와 같다.
 */
public class HorizontalPager extends ViewGroup {

    public interface OnScreenSwitchListener {
        /**
         * 보이는 화면이 whichScreen 으로 바뀌었을 때 불린다.
         */
        void onScreenSwitched(int whichScreen);
    }

    /**
     * Fling speed, in dp per second, above which a release goes to the flung side; the constructor
     * turns it into pixels as snapVelocity.
     */
    private static final int SNAP_VELOCITY_DIP = 400;
    /**
     * Upper bound in ms on one settle animation, however many screens it crosses.
     */
    private static final int MAX_SETTLE_DURATION = 600;

    private final Scroller scroller;
    private final int touchSlop;
    private final int maxFlingVelocity;
    private final int snapVelocity;
    /**
     * Created by the first tracked event and recycled when a gesture ends, so it is null between
     * gestures.
     */
    private VelocityTracker velocityTracker;

    private int currentScreen = 0;
    /**
     * True while the finger owns the scroll position; onLayout leaves the scroll alone then.
     */
    private boolean dragging = false;
    private float downX;
    private float downY;
    /**
     * Last x seen during a drag; each move scrolls by the distance from it.
     */
    private float lastX;

    private OnScreenSwitchListener onScreenSwitchListener;

    // 화면이 넘어가는 동안 프레임마다 한 걸음씩 움직인다
    private final Runnable settleStep = new Runnable() {
        @Override
        public void run() {
            // computeScrollOffset advances the Scroller to the present time. The runnable reposts
            // itself until the Scroller finishes, and a removeCallbacks call stops it whenever a
            // drag or a new target takes over.
            if (scroller.computeScrollOffset()) {
                scrollTo(scroller.getCurrX(), 0);
                if (!scroller.isFinished()) {
                    postOnAnimation(settleStep);
                }
            }
        }
    };

    public HorizontalPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        // Example: at density 2.0, 400 dp/s gives a snapVelocity of 800 px/s.
        snapVelocity = (int) (SNAP_VELOCITY_DIP * context.getResources().getDisplayMetrics().density);
    }

    public void setOnScreenSwitchListener(OnScreenSwitchListener listener) {
        this.onScreenSwitchListener = listener;
    }

    public int getCurrentScreen() {
        return currentScreen;
    }

    /**
     * whichScreen 은 0 부터 자식 수 - 1 사이로 맞춘다. animate 가 false 이면 바로 옮긴다.
     * 화면이 바뀐 경우에만 리스너에 알린다.
     */
    public void setCurrentScreen(int whichScreen, boolean animate) {
        if (getChildCount() == 0) {
            return;
        }
        // With 3 children, -1 becomes 0 and 5 becomes 2.
        whichScreen = Math.max(0, Math.min(getChildCount() - 1, whichScreen));
        // changed is worked out before currentScreen is overwritten. The scroll still runs when
        // the screen is unchanged, which pulls a half-dragged page back into place.
        boolean changed = whichScreen != currentScreen;
        currentScreen = whichScreen;

        int width = getWidth();
        int dx = whichScreen * width - getScrollX();
        // Stops any earlier settle, so two runnables never drive scrollTo at once.
        removeCallbacks(settleStep);
        if (animate && dx != 0) {
            // Example: width 1080 and a move of one full screen gives 150 + 300 = 450 ms; two
            // screens would give 750, capped at 600. Math.max(1, width) avoids a division by zero
            // before the first layout.
            int duration = Math.min(MAX_SETTLE_DURATION, 150 + 300 * Math.abs(dx) / Math.max(1, width));
            scroller.startScroll(getScrollX(), 0, dx, 0, duration);
            postOnAnimation(settleStep);
        } else {
            scroller.abortAnimation();
            // Before the first layout the width is 0, so this scrolls to 0; onLayout later moves
            // the content to currentScreen × width.
            scrollTo(whichScreen * width, 0);
        }

        // The listener fires right away, not when the animation ends.
        if (changed && onScreenSwitchListener != null) {
            onScreenSwitchListener.onScreenSwitched(whichScreen);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize takes the spec's size for EXACTLY and AT_MOST and 0 for UNSPECIFIED, so
        // the pager fills whatever it is given.
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);
        setMeasuredDimension(width, height);

        // Each child is measured to exactly the pager's size, so it fills one page.
        int childWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int childHeight = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(childWidth, childHeight);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Child i spans i × width up to (i + 1) × width, so the valid scroll range is 0 to
            // (count - 1) × width.
            child.layout(i * width, 0, (i + 1) * width, height);
        }
        // 크기가 바뀌어도 지금 화면이 제자리에 오도록
        if (scroller.isFinished() && !dragging) {
            // The checks keep a running animation or a finger on the screen from being overridden
            // by a layout pass.
            scrollTo(currentScreen * width, 0);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancels the pending frame and lands on the target screen at once, so a view attached
        // again shows a finished page, not a half-way scroll.
        removeCallbacks(settleStep);
        if (!scroller.isFinished()) {
            scroller.abortAnimation();
            scrollTo(currentScreen * getWidth(), 0);
        }
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (getChildCount() == 0) {
            return false;
        }
        // Moves are tracked while intercepting as well, so a drag taken over here has its earlier
        // samples in the tracker.
        trackVelocity(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = ev.getY();
                // 넘어가는 도중에 잡으면 그 자리에서 끌기로 이어받는다
                if (!scroller.isFinished()) {
                    startDrag();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    checkDrag(ev);
                }
                break;
            case MotionEvent.ACTION_UP:
            // A gesture that was never taken over ends here, since onTouchEvent will not see its
            // end; its tracker is freed.
            case MotionEvent.ACTION_CANCEL:
                if (!dragging) {
                    resetVelocity();
                }
                break;
        }
        // Returning true takes the rest of the gesture from the child, which then receives
        // ACTION_CANCEL.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (getChildCount() == 0) {
            return false;
        }
        int action = ev.getActionMasked();
        // A DOWN arriving here means no child took it. The tracker restarts so that moves from an
        // earlier gesture do not skew the speed.
        if (action == MotionEvent.ACTION_DOWN) {
            resetVelocity();
            downX = lastX = ev.getX();
            downY = ev.getY();
            if (!scroller.isFinished()) {
                startDrag();
            }
        }
        trackVelocity(ev);
        switch (action) {
            case MotionEvent.ACTION_MOVE:
                // With no child to intercept from, the slop check runs here too, and moves inside
                // the slop do not scroll.
                if (!dragging && !checkDrag(ev)) {
                    break;
                }
                float x = ev.getX();
                int maxScrollX = (getChildCount() - 1) * getWidth();
                // A finger moving left (x falls) raises scrollX, clamped so the edges never
                // overscroll. Example: width 1000, 3 children, scrollX 1990 and a 20 px move left
                // gives 2010, clamped to 2000.
                int scrollX = (int) Math.max(0, Math.min(maxScrollX, getScrollX() + lastX - x));
                lastX = x;
                scrollTo(scrollX, 0);
                break;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    // Pixels per second, capped at the system's maximum fling speed; a positive
                    // value means the finger moved right.
                    velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                    snapAfterDrag((int) velocityTracker.getXVelocity());
                }
                endDrag();
                break;
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    // A cancelled drag returns to the screen it started from.
                    setCurrentScreen(currentScreen, true);
                }
                endDrag();
                break;
        }
        return true;
    }

    /**
     * 빠르게 튕기면 튕긴 쪽 화면으로, 아니면 절반 넘게 보이는 화면으로 간다.
     */
    private void snapAfterDrag(int velocity) {
        int width = Math.max(1, getWidth());
        // The screen whose left edge is at or before the scroll position, that is, the left one of
        // the two partly shown.
        int leftScreen = getScrollX() / width;
        int whichScreen;
        // A rightward fling shows the earlier screen, leftScreen; a leftward fling shows
        // leftScreen + 1, which setCurrentScreen clamps at the last child.
        if (velocity > snapVelocity) {
            whichScreen = leftScreen;
        } else if (velocity < -snapVelocity) {
            whichScreen = leftScreen + 1;
        } else {
            // Rounds to the nearest page. Example: width 1000 and scrollX 1400 give leftScreen 1;
            // a slow release goes to (1400 + 500) / 1000 = 1, while a fast leftward fling goes to
            // 2.
            whichScreen = (getScrollX() + width / 2) / width;
        }
        setCurrentScreen(whichScreen, true);
    }

    private boolean checkDrag(MotionEvent ev) {
        float dx = Math.abs(ev.getX() - downX);
        float dy = Math.abs(ev.getY() - downY);
        // Only a move that is mostly horizontal and beyond the slop counts, so vertical scrolling
        // stays with the parent or the children.
        if (dx > touchSlop && dx > dy) {
            // lastX is reset so the page doesn't jump by the slop distance on the first drag move.
            lastX = ev.getX();
            startDrag();
            return true;
        }
        return false;
    }

    private void startDrag() {
        // Freezes any settle where it is, so the finger picks the page up from its current
        // position.
        removeCallbacks(settleStep);
        scroller.abortAnimation();
        dragging = true;
        ViewParent parent = getParent();
        if (parent != null) {
            // Keeps an enclosing scrolling parent from taking the rest of the gesture.
            parent.requestDisallowInterceptTouchEvent(true);
        }
    }

    private void endDrag() {
        dragging = false;
        resetVelocity();
    }

    private void trackVelocity(MotionEvent ev) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
    }

    private void resetVelocity() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }
}
