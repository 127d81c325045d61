// Stand-in for the support library's LinearLayoutManager (android.support.v7.widget), built on the platform: only the members the app calls.
package android.support.v7.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup.MarginLayoutParams;

import java.util.HashMap;
import java.util.Map;

public class LinearLayoutManager extends RecyclerView.LayoutManager {

    public static final int VERTICAL = 1;

    private int orientation = VERTICAL;
    private int anchorPosition;
    private int anchorOffset;

    public LinearLayoutManager(Context context) {
    }

    /**
     * Any value other than VERTICAL is laid out horizontally here, where the library's version
     * throws IllegalArgumentException for an orientation that is neither HORIZONTAL nor VERTICAL.
     */
    public void setOrientation(int orientation) {
        if (this.orientation != orientation) {
            this.orientation = orientation;
            reset();
            if (recyclerView != null) {
                recyclerView.requestLayout();
            }
        }
    }

    /**
     * Always 0 in this stub, even during a smooth scroll to a position, where the library's
     * version returns the full visible size of the list. An override is still used, with negative
     * values treated as 0.
     */
    protected int getExtraLayoutSpace() {
        return 0;
    }

    @Override
    boolean isVertical() {
        return orientation == VERTICAL;
    }

    @Override
    void reset() {
        anchorPosition = 0;
        anchorOffset = 0;
    }

    @Override
    void layoutChildren() {
        fill();
    }

    @Override
    int scrollBy(int delta) {
        if (recyclerView.getChildCount() == 0) {
            return 0;
        }
        anchorOffset -= delta;
        return delta + fill();
    }

    @Override
    int distanceTo(int position) {
        View anchor = null;
        for (RecyclerView.ViewHolder holder : recyclerView.attachedHolders()) {
            if (holder.position == position) {
                return startOf(holder.itemView) - contentStart();
            }
            if (holder.position == anchorPosition) {
                anchor = holder.itemView;
            }
        }
        if (anchor == null) {
            return 0;
        }
        return (position - anchorPosition) * (endOf(anchor) - startOf(anchor)) + anchorOffset;
    }

    private int fill() {
        int total = 0;
        for (int i = 0; i < 3; i++) {
            int adjust = place();
            if (adjust == 0) {
                return total;
            }
            anchorOffset -= adjust;
            total += adjust;
        }
        place();
        return total;
    }

    private int contentStart() {
        return isVertical() ? recyclerView.getPaddingTop() : recyclerView.getPaddingLeft();
    }

    private int contentEnd() {
        return isVertical()
                ? recyclerView.getHeight() - recyclerView.getPaddingBottom()
                : recyclerView.getWidth() - recyclerView.getPaddingRight();
    }

    private int place() {
        RecyclerView rv = recyclerView;
        int count = rv.itemCount();
        Map<Integer, RecyclerView.ViewHolder> old = new HashMap<>();
        for (RecyclerView.ViewHolder holder : rv.attachedHolders()) {
            old.put(holder.position, holder);
        }
        if (count == 0) {
            for (RecyclerView.ViewHolder holder : old.values()) {
                rv.recycle(holder);
            }
            reset();
            return 0;
        }
        if (anchorPosition >= count) {
            anchorPosition = count - 1;
            anchorOffset = 0;
        }
        int start = contentStart();
        int end = contentEnd();
        int extra = Math.max(0, getExtraLayoutSpace());
        int firstPosition = -1;
        int firstStart = 0;
        int lastPosition = -1;
        int lastEnd = 0;

        int at = start + anchorOffset;
        for (int position = anchorPosition; position < count && at < end + extra; position++) {
            RecyclerView.ViewHolder holder = take(old, position);
            int size = measure(holder.itemView);
            if (at + size > start - extra) {
                layout(holder.itemView, at);
                if (firstPosition < 0) {
                    firstPosition = position;
                    firstStart = at;
                }
                lastPosition = position;
                lastEnd = at + size;
            } else {
                rv.recycle(holder);
            }
            at += size;
        }
        at = start + anchorOffset;
        for (int position = anchorPosition - 1; position >= 0 && at > start - extra; position--) {
            RecyclerView.ViewHolder holder = take(old, position);
            at -= measure(holder.itemView);
            layout(holder.itemView, at);
            firstPosition = position;
            firstStart = at;
            if (lastPosition < 0) {
                lastPosition = position;
                lastEnd = at + endOf(holder.itemView) - startOf(holder.itemView);
            }
        }
        for (RecyclerView.ViewHolder holder : old.values()) {
            rv.recycle(holder);
        }

        int newAnchor = -1;
        for (RecyclerView.ViewHolder holder : rv.attachedHolders()) {
            if (endOf(holder.itemView) > start && (newAnchor < 0 || holder.position < newAnchor)) {
                newAnchor = holder.position;
                anchorOffset = startOf(holder.itemView) - start;
            }
        }
        if (newAnchor >= 0) {
            anchorPosition = newAnchor;
        }

        if (firstPosition == 0 && firstStart > start) {
            return firstStart - start;
        }
        if (lastPosition == count - 1 && lastEnd < end) {
            int room = firstPosition == 0 ? start - firstStart : end - lastEnd;
            return -Math.min(end - lastEnd, room);
        }
        return 0;
    }

    private RecyclerView.ViewHolder take(Map<Integer, RecyclerView.ViewHolder> old, int position) {
        RecyclerView.ViewHolder holder = old.remove(position);
        return holder != null ? holder : recyclerView.obtain(position);
    }

    private int measure(View child) {
        recyclerView.measureItem(child, isVertical());
        MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
        return isVertical()
                ? child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin
                : child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
    }

    private void layout(View child, int at) {
        MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
        int left;
        int top;
        if (isVertical()) {
            left = recyclerView.getPaddingLeft() + lp.leftMargin;
            top = at + lp.topMargin;
        } else {
            left = at + lp.leftMargin;
            top = recyclerView.getPaddingTop() + lp.topMargin;
        }
        child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
    }

    private int startOf(View child) {
        MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
        return isVertical() ? child.getTop() - lp.topMargin : child.getLeft() - lp.leftMargin;
    }

    private int endOf(View child) {
        MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
        return isVertical() ? child.getBottom() + lp.bottomMargin : child.getRight() + lp.rightMargin;
    }
}
