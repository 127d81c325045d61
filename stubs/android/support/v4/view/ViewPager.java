// Stand-in for the support library's ViewPager (android.support.v4.view), built on the platform: only the members the app calls.
package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ViewPager extends ViewGroup {

    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    private static final int STATE_IDLE = 0;
    private static final int STATE_DRAGGING = 1;
    private static final int STATE_SETTLING = 2;

    private static final class ItemInfo {
        final Object object;
        final int position;

        ItemInfo(Object object, int position) {
            this.object = object;
            this.position = position;
        }
    }

    private final List<ItemInfo> items = new ArrayList<>();
    private final List<OnPageChangeListener> listeners = new ArrayList<>();
    private final Scroller scroller;
    private final int touchSlop;
    private final int minFlingVelocity;
    private final int maxFlingVelocity;
    private final int flingDistance;
    private final Runnable settler = new Runnable() {
        @Override
        public void run() {
            settle();
        }
    };

    private PagerAdapter adapter;
    private int curItem;
    private int offscreenPageLimit = 1;
    private int scrollState = STATE_IDLE;
    private VelocityTracker velocityTracker;
    private float downX;
    private float downY;
    private float lastX;

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        float density = context.getResources().getDisplayMetrics().density;
        minFlingVelocity = (int) (400 * density);
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        flingDistance = (int) (25 * density);
    }

    /**
     * The library registers an observer so the adapter's notifyDataSetChanged repopulates the
     * pages. Here nothing observes the adapter: pages change only through setAdapter,
     * setCurrentItem, setOffscreenPageLimit and the end of a scroll.
     */
    public void setAdapter(PagerAdapter adapter) {
        removeCallbacks(settler);
        scroller.abortAnimation();
        setScrollState(STATE_IDLE);
        if (this.adapter != null) {
            for (ItemInfo ii : items) {
                this.adapter.destroyItem(this, ii.position, ii.object);
            }
            this.adapter.finishUpdate(this);
            items.clear();
        }
        this.adapter = adapter;
        curItem = 0;
        scrollTo(0, 0);
        if (adapter != null) {
            if (getId() == NO_ID) {
                setId(generateViewId());
            }
            populate();
        }
        requestLayout();
    }

    public int getCurrentItem() {
        return curItem;
    }

    public void setCurrentItem(int item) {
        setCurrentItemInternal(item, isLaidOut());
    }

    public void setCurrentItem(int item, boolean smoothScroll) {
        setCurrentItemInternal(item, smoothScroll);
    }

    public void addOnPageChangeListener(OnPageChangeListener listener) {
        listeners.add(listener);
    }

    public void setOffscreenPageLimit(int limit) {
        limit = Math.max(1, limit);
        if (limit != offscreenPageLimit) {
            offscreenPageLimit = limit;
            populate();
        }
    }

    private int pageWidth() {
        return Math.max(0, getWidth() - getPaddingLeft() - getPaddingRight());
    }

    private void setCurrentItemInternal(int item, boolean smoothScroll) {
        if (adapter == null || adapter.getCount() <= 0) {
            return;
        }
        item = Math.max(0, Math.min(adapter.getCount() - 1, item));
        boolean changed = item != curItem;
        curItem = item;
        int destX = item * pageWidth();
        int dx = destX - getScrollX();
        if (smoothScroll && dx != 0) {
            setScrollState(STATE_SETTLING);
            populate();
            // Example: a one-page move takes 150 + 300 = 450 ms, and the time is capped at 600 ms.
            // The library also caps at 600 ms, but it shortens the settle by fling velocity, and
            // with no velocity it takes 100 ms per page plus 100 ms (200 ms for one page).
            int duration = Math.min(600, 150 + 300 * Math.abs(dx) / Math.max(1, pageWidth()));
            scroller.startScroll(getScrollX(), 0, dx, 0, duration);
            removeCallbacks(settler);
            postOnAnimation(settler);
        } else {
            removeCallbacks(settler);
            scroller.abortAnimation();
            scrollTo(destX, 0);
            setScrollState(STATE_IDLE);
            populate();
        }
        if (changed) {
            dispatchSelected(item);
        }
    }

    private void settle() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            if (!scroller.isFinished()) {
                postOnAnimation(settler);
                return;
            }
        }
        setScrollState(STATE_IDLE);
        populate();
    }

    /**
     * The library's populate also calls startUpdate and setPrimaryItem. This stub's adapter has
     * neither, so the adapter is never told which page is current.
     */
    private void populate() {
        if (adapter == null) {
            return;
        }
        int count = adapter.getCount();
        int first = Math.max(0, curItem - offscreenPageLimit);
        int last = Math.min(count - 1, curItem + offscreenPageLimit);
        int keepFirst = first;
        int keepLast = last;
        int width = pageWidth();
        if (scrollState != STATE_IDLE && width > 0) {
            keepFirst = Math.min(first, getScrollX() / width);
            keepLast = Math.max(last, (getScrollX() + width - 1) / width);
        }
        for (Iterator<ItemInfo> it = items.iterator(); it.hasNext(); ) {
            ItemInfo ii = it.next();
            if (ii.position < keepFirst || ii.position > keepLast || ii.position >= count) {
                adapter.destroyItem(this, ii.position, ii.object);
                it.remove();
            }
        }
        for (int position = first; position <= last; position++) {
            if (infoForPosition(position) == null) {
                items.add(new ItemInfo(adapter.instantiateItem(this, position), position));
            }
        }
        adapter.finishUpdate(this);
    }

    private ItemInfo infoForPosition(int position) {
        for (ItemInfo ii : items) {
            if (ii.position == position) {
                return ii;
            }
        }
        return null;
    }

    private ItemInfo infoForChild(View child) {
        for (ItemInfo ii : items) {
            if (adapter.isViewFromObject(child, ii.object)) {
                return ii;
            }
        }
        return null;
    }

    private void setScrollState(int state) {
        if (scrollState == state) {
            return;
        }
        scrollState = state;
        for (OnPageChangeListener listener : new ArrayList<>(listeners)) {
            listener.onPageScrollStateChanged(state);
        }
    }

    private void dispatchSelected(int position) {
        for (OnPageChangeListener listener : new ArrayList<>(listeners)) {
            listener.onPageSelected(position);
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        int width = pageWidth();
        if (width <= 0 || adapter == null) {
            return;
        }
        int position = l / width;
        int offsetPixels = l - position * width;
        float offset = offsetPixels / (float) width;
        for (OnPageChangeListener listener : new ArrayList<>(listeners)) {
            listener.onPageScrolled(position, offset, offsetPixels);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);
        setMeasuredDimension(width, height);
        int childWidth = MeasureSpec.makeMeasureSpec(
                Math.max(0, width - getPaddingLeft() - getPaddingRight()), MeasureSpec.EXACTLY);
        int childHeight = MeasureSpec.makeMeasureSpec(
                Math.max(0, height - getPaddingTop() - getPaddingBottom()), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                child.measure(childWidth, childHeight);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = pageWidth();
        int top = getPaddingTop();
        int bottom = b - t - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            ItemInfo ii = adapter == null ? null : infoForChild(child);
            if (ii == null || child.getVisibility() == GONE) {
                continue;
            }
            int left = getPaddingLeft() + ii.position * width;
            child.layout(left, top, left + width, bottom);
        }
        if (scrollState == STATE_IDLE) {
            scrollTo(curItem * width, 0);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != oldw && scrollState == STATE_SETTLING) {
            removeCallbacks(settler);
            scroller.abortAnimation();
            setScrollState(STATE_IDLE);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(settler);
        if (scrollState == STATE_SETTLING) {
            scroller.abortAnimation();
            scrollTo(curItem * pageWidth(), 0);
            setScrollState(STATE_IDLE);
        }
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (adapter == null || adapter.getCount() <= 0) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                resetVelocity();
                trackVelocity(ev);
                downX = lastX = ev.getX();
                downY = ev.getY();
                if (scrollState == STATE_SETTLING) {
                    startDrag();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                trackVelocity(ev);
                if (scrollState != STATE_DRAGGING) {
                    // The library's intercept starts a drag only when the horizontal move is more
                    // than twice the vertical one, and not while a child can scroll that way. Here
                    // any move past the slop that is more horizontal than vertical is taken,
                    // whatever the children do.
                    checkDrag(ev);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (scrollState != STATE_DRAGGING) {
                    resetVelocity();
                }
                break;
        }
        return scrollState == STATE_DRAGGING;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (adapter == null || adapter.getCount() <= 0) {
            return false;
        }
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            resetVelocity();
            downX = lastX = ev.getX();
            downY = ev.getY();
            if (scrollState == STATE_SETTLING) {
                startDrag();
            }
        }
        trackVelocity(ev);
        switch (action) {
            case MotionEvent.ACTION_MOVE:
                if (scrollState != STATE_DRAGGING && !checkDrag(ev)) {
                    break;
                }
                int width = pageWidth();
                float minX = Math.max(0, curItem - 1) * width;
                float maxX = Math.min(adapter.getCount() - 1, curItem + 1) * width;
                float x = ev.getX();
                float scrollX = Math.max(minX, Math.min(maxX, getScrollX() + lastX - x));
                lastX = x;
                scrollTo((int) scrollX, 0);
                break;
            case MotionEvent.ACTION_UP:
                if (scrollState == STATE_DRAGGING) {
                    velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                    int velocity = (int) velocityTracker.getXVelocity();
                    setCurrentItemInternal(targetPage(velocity, (int) (ev.getX() - downX)), true);
                }
                resetVelocity();
                break;
            case MotionEvent.ACTION_CANCEL:
                if (scrollState == STATE_DRAGGING) {
                    setCurrentItemInternal(curItem, true);
                }
                resetVelocity();
                break;
        }
        return true;
    }

    private boolean checkDrag(MotionEvent ev) {
        float dx = Math.abs(ev.getX() - downX);
        float dy = Math.abs(ev.getY() - downY);
        if (dx > touchSlop && dx > dy) {
            lastX = ev.getX();
            startDrag();
            return true;
        }
        return false;
    }

    private void startDrag() {
        removeCallbacks(settler);
        scroller.abortAnimation();
        setScrollState(STATE_DRAGGING);
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(true);
        }
    }

    private int targetPage(int velocity, int deltaX) {
        int width = pageWidth();
        if (width <= 0) {
            return curItem;
        }
        int page = getScrollX() / width;
        float offset = (getScrollX() - page * width) / (float) width;
        if (Math.abs(deltaX) > flingDistance && Math.abs(velocity) > minFlingVelocity) {
            return velocity > 0 ? page : page + 1;
        }
        // Rounds at half a page. The library uses 0.4 when moving forward and 0.6 when moving
        // back, so a 45% drag toward the next page turns there in the library but falls back here.
        return (int) (page + offset + 0.5f);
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
