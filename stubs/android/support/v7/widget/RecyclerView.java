// Stand-in for the support library's RecyclerView (android.support.v7.widget), built on the platform: only the members the app calls.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.OverScroller;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

public class RecyclerView extends ViewGroup {

    protected static final int SCROLL_STATE_IDLE = 0;
    protected static final int SCROLL_STATE_DRAGGING = 1;
    protected static final int SCROLL_STATE_SETTLING = 2;

    static final int NO_POSITION = -1;

    public abstract static class Adapter<VH extends ViewHolder> {

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();
    }

    public abstract static class ViewHolder {

        final View itemView;
        int position = NO_POSITION;

        public ViewHolder(View itemView) {
            if (itemView == null) {
                throw new IllegalArgumentException("itemView may not be null");
            }
            this.itemView = itemView;
        }
    }

    public abstract static class LayoutManager {

        RecyclerView recyclerView;

        abstract boolean isVertical();

        abstract void reset();

        abstract void layoutChildren();

        abstract int scrollBy(int delta);

        abstract int distanceTo(int position);
    }

    private final Map<View, ViewHolder> attached = new IdentityHashMap<>();
    private final List<ViewHolder> pool = new ArrayList<>();
    private final OverScroller scroller;
    private final int touchSlop;
    private final int minFlingVelocity;
    private final int maxFlingVelocity;
    private final Runnable settler = new Runnable() {
        @Override
        public void run() {
            settle();
        }
    };

    @SuppressWarnings("rawtypes")
    private Adapter adapter;
    private LayoutManager layout;
    private int scrollState = SCROLL_STATE_IDLE;
    private VelocityTracker velocityTracker;
    private int downX;
    private int downY;
    private int lastMain;
    private int lastScrollerX;
    private int lastScrollerY;
    private int pendingPosition = NO_POSITION;

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new OverScroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    public void setLayoutManager(LayoutManager layout) {
        stopScroll();
        setScrollState(SCROLL_STATE_IDLE);
        recycleAll();
        if (this.layout != null) {
            this.layout.recyclerView = null;
        }
        this.layout = layout;
        // No check is made that the manager already belongs to another RecyclerView, where the
        // library throws IllegalArgumentException in that case.
        if (layout != null) {
            layout.recyclerView = this;
        }
        requestLayout();
    }

    @SuppressWarnings("rawtypes")
    public void setAdapter(Adapter adapter) {
        stopScroll();
        setScrollState(SCROLL_STATE_IDLE);
        recycleAll();
        pool.clear();
        this.adapter = adapter;
        if (layout != null) {
            layout.reset();
        }
        requestLayout();
    }

    /**
     * The flag is ignored in this stub, while the library stores it and consults it when adapter
     * changes arrive.
     */
    public void setHasFixedSize(boolean hasFixedSize) {
        // The size here never depends on the adapter's content.
    }

    protected int getChildAdapterPosition(View child) {
        ViewHolder holder = attached.get(child);
        return holder == null ? NO_POSITION : holder.position;
    }

    public void smoothScrollToPosition(int position) {
        int count = itemCount();
        if (layout == null || count == 0) {
            return;
        }
        stopScroll();
        pendingPosition = Math.max(0, Math.min(count - 1, position));
        int distance = layout.distanceTo(pendingPosition);
        if (distance == 0) {
            finishSettling();
            return;
        }
        boolean vertical = layout.isVertical();
        scroller.startScroll(0, 0, vertical ? 0 : distance, vertical ? distance : 0);
        startSettling();
    }

    /**
     * Only an all-zero velocity is rejected here. The library's fling also zeroes any component
     * below the minimum fling velocity or along an axis the layout cannot scroll, and caps each
     * component at the maximum. A caller passing raw values gets them unchanged in this stub.
     */
    protected boolean fling(int velocityX, int velocityY) {
        if (velocityX == 0 && velocityY == 0) {
            return false;
        }
        stopScroll();
        scroller.fling(0, 0, velocityX, velocityY,
                Integer.MIN_VALUE, Integer.MAX_VALUE, Integer.MIN_VALUE, Integer.MAX_VALUE);
        startSettling();
        return true;
    }

    protected void onScrollStateChanged(int state) {
    }

    private void setScrollState(int state) {
        if (state != scrollState) {
            scrollState = state;
            onScrollStateChanged(state);
        }
    }

    private void startSettling() {
        lastScrollerX = 0;
        lastScrollerY = 0;
        setScrollState(SCROLL_STATE_SETTLING);
        postOnAnimation(settler);
    }

    private void settle() {
        if (layout == null || !scroller.computeScrollOffset()) {
            finishSettling();
            return;
        }
        int x = scroller.getCurrX();
        int y = scroller.getCurrY();
        int delta = layout.isVertical() ? y - lastScrollerY : x - lastScrollerX;
        lastScrollerX = x;
        lastScrollerY = y;
        if (scrollContent(delta) != delta || scroller.isFinished()) {
            scroller.abortAnimation();
            finishSettling();
        } else {
            postOnAnimation(settler);
        }
    }

    private void finishSettling() {
        if (pendingPosition != NO_POSITION && layout != null) {
            int distance = layout.distanceTo(pendingPosition);
            pendingPosition = NO_POSITION;
            scrollContent(distance);
        }
        setScrollState(SCROLL_STATE_IDLE);
    }

    private void stopScroll() {
        removeCallbacks(settler);
        scroller.abortAnimation();
        pendingPosition = NO_POSITION;
    }

    private int scrollContent(int delta) {
        if (layout == null || delta == 0) {
            return 0;
        }
        int consumed = layout.scrollBy(delta);
        invalidate();
        return consumed;
    }

    int itemCount() {
        return adapter == null ? 0 : adapter.getItemCount();
    }

    List<ViewHolder> attachedHolders() {
        return new ArrayList<>(attached.values());
    }

    @SuppressWarnings("unchecked")
    ViewHolder obtain(int position) {
        // Every holder is created with view type 0 and all holders share one pool, where the
        // library passes getItemViewType(position) and keeps a pool per view type.
        ViewHolder holder = pool.isEmpty()
                ? adapter.onCreateViewHolder(this, 0) : pool.remove(pool.size() - 1);
        adapter.onBindViewHolder(holder, position);
        holder.position = position;
        View view = holder.itemView;
        LayoutParams params = view.getLayoutParams();
        if (params == null) {
            params = generateDefaultLayoutParams();
        } else if (!checkLayoutParams(params)) {
            params = generateLayoutParams(params);
        }
        addViewInLayout(view, -1, params, true);
        attached.put(view, holder);
        return holder;
    }

    void recycle(ViewHolder holder) {
        removeViewInLayout(holder.itemView);
        attached.remove(holder.itemView);
        holder.position = NO_POSITION;
        pool.add(holder);
    }

    private void recycleAll() {
        for (ViewHolder holder : attachedHolders()) {
            recycle(holder);
        }
        invalidate();
    }

    void measureItem(View child, boolean vertical) {
        MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
        int width = getWidth() - getPaddingLeft() - getPaddingRight() - lp.leftMargin - lp.rightMargin;
        int height = getHeight() - getPaddingTop() - getPaddingBottom() - lp.topMargin - lp.bottomMargin;
        if (vertical) {
            child.measure(crossSpec(width, lp.width), mainSpec(height, lp.height));
        } else {
            child.measure(mainSpec(width, lp.width), crossSpec(height, lp.height));
        }
    }

    private static int crossSpec(int size, int dimension) {
        if (dimension >= 0) {
            return MeasureSpec.makeMeasureSpec(dimension, MeasureSpec.EXACTLY);
        }
        return MeasureSpec.makeMeasureSpec(Math.max(0, size),
                dimension == LayoutParams.MATCH_PARENT ? MeasureSpec.EXACTLY : MeasureSpec.AT_MOST);
    }

    private static int mainSpec(int size, int dimension) {
        if (dimension >= 0) {
            return MeasureSpec.makeMeasureSpec(dimension, MeasureSpec.EXACTLY);
        }
        if (dimension == LayoutParams.MATCH_PARENT) {
            return MeasureSpec.makeMeasureSpec(Math.max(0, size), MeasureSpec.EXACTLY);
        }
        return MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // The list never measures its items to size itself. With WRAP_CONTENT under an AT_MOST
        // spec it takes the whole offered size, where the library's LinearLayoutManager can wrap
        // its content.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (layout != null) {
            layout.layoutChildren();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopScroll();
        setScrollState(SCROLL_STATE_IDLE);
        super.onDetachedFromWindow();
    }

    /**
     * These return plain MarginLayoutParams, where the library uses its own
     * RecyclerView.LayoutParams subclass.
     */
    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams params) {
        if (params instanceof MarginLayoutParams) {
            return new MarginLayoutParams((MarginLayoutParams) params);
        }
        return new MarginLayoutParams(params);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams params) {
        return params instanceof MarginLayoutParams;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (layout == null) {
            return false;
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                resetVelocity();
                trackVelocity(e);
                touchDown(e);
                break;
            case MotionEvent.ACTION_MOVE:
                trackVelocity(e);
                if (scrollState != SCROLL_STATE_DRAGGING) {
                    checkDrag(e);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (scrollState != SCROLL_STATE_DRAGGING) {
                    resetVelocity();
                }
                break;
        }
        return scrollState == SCROLL_STATE_DRAGGING;
    }

    /**
     * Only the first pointer's coordinates are read, and secondary-pointer events are ignored.
     * Neither edge-effect glow nor nested scrolling is handled, though the library's version
     * handles both.
     */
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (layout == null) {
            return false;
        }
        int action = e.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            resetVelocity();
            touchDown(e);
        }
        trackVelocity(e);
        switch (action) {
            case MotionEvent.ACTION_MOVE:
                if (scrollState == SCROLL_STATE_DRAGGING) {
                    int main = main(e);
                    scrollContent(lastMain - main);
                    lastMain = main;
                } else {
                    checkDrag(e);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (scrollState == SCROLL_STATE_DRAGGING) {
                    velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                    boolean vertical = layout.isVertical();
                    int velocity = -(int) (vertical
                            ? velocityTracker.getYVelocity() : velocityTracker.getXVelocity());
                    if (Math.abs(velocity) < minFlingVelocity) {
                        velocity = 0;
                    }
                    if (!fling(vertical ? 0 : velocity, vertical ? velocity : 0)) {
                        setScrollState(SCROLL_STATE_IDLE);
                    }
                }
                resetVelocity();
                break;
            case MotionEvent.ACTION_CANCEL:
                if (scrollState == SCROLL_STATE_DRAGGING && !fling(0, 0)) {
                    setScrollState(SCROLL_STATE_IDLE);
                }
                resetVelocity();
                break;
        }
        return true;
    }

    private void touchDown(MotionEvent e) {
        downX = (int) (e.getX() + 0.5f);
        downY = (int) (e.getY() + 0.5f);
        lastMain = main(e);
        if (scrollState == SCROLL_STATE_SETTLING) {
            startDrag();
        }
    }

    private void checkDrag(MotionEvent e) {
        int dx = Math.abs((int) (e.getX() + 0.5f) - downX);
        int dy = Math.abs((int) (e.getY() + 0.5f) - downY);
        int along = layout.isVertical() ? dy : dx;
        int across = layout.isVertical() ? dx : dy;
        // The library starts a drag once movement along the scroll axis passes the slop. This stub
        // also requires that movement to be at least the movement across the axis.
        if (along > touchSlop && along >= across) {
            lastMain = main(e);
            startDrag();
        }
    }

    private void startDrag() {
        stopScroll();
        setScrollState(SCROLL_STATE_DRAGGING);
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(true);
        }
    }

    private int main(MotionEvent e) {
        return (int) ((layout.isVertical() ? e.getY() : e.getX()) + 0.5f);
    }

    private void trackVelocity(MotionEvent e) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(e);
    }

    private void resetVelocity() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }
}
