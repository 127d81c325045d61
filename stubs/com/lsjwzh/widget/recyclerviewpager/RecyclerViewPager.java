// Stand-in for the pager library's RecyclerViewPager (com.lsjwzh.widget.recyclerviewpager), built on the RecyclerView stand-in: only the members the app calls.
package com.lsjwzh.widget.recyclerviewpager;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class RecyclerViewPager extends RecyclerView {

    public interface OnPageChangedListener {
        void OnPageChanged(int oldPosition, int newPosition);
    }

    private final List<OnPageChangedListener> listeners = new ArrayList<>();
    private float triggerOffset = 0.25f;
    private float flingFactor = 0.15f;
    private int position;
    private int dragStart;
    private View dragView;
    private int dragLeft;
    private int dragTop;

    public RecyclerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTriggerOffset(float triggerOffset) {
        this.triggerOffset = triggerOffset;
    }

    public void setFlingFactor(float flingFactor) {
        this.flingFactor = flingFactor;
    }

    public void addOnPageChangedListener(OnPageChangedListener listener) {
        listeners.add(listener);
    }

    public int getCurrentPosition() {
        View nearest = null;
        int best = Integer.MAX_VALUE;
        int centerX = getWidth() / 2;
        int centerY = getHeight() / 2;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int distance = Math.abs((child.getLeft() + child.getRight()) / 2 - centerX)
                    + Math.abs((child.getTop() + child.getBottom()) / 2 - centerY);
            if (distance < best) {
                best = distance;
                nearest = child;
            }
        }
        return nearest == null ? position : getChildAdapterPosition(nearest);
    }

    @Override
    protected void onScrollStateChanged(int state) {
        if (state == SCROLL_STATE_DRAGGING) {
            dragStart = getCurrentPosition();
            dragView = null;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (getChildAdapterPosition(child) == dragStart) {
                    dragView = child;
                    dragLeft = child.getLeft();
                    dragTop = child.getTop();
                }
            }
        } else if (state == SCROLL_STATE_IDLE) {
            int current = getCurrentPosition();
            if (current != position) {
                int old = position;
                position = current;
                for (OnPageChangedListener listener : new ArrayList<>(listeners)) {
                    listener.OnPageChanged(old, current);
                }
            }
        }
    }

    @Override
    protected boolean fling(int velocityX, int velocityY) {
        int velocity = velocityX + velocityY;
        int moved = 0;
        int size = Math.max(getWidth(), getHeight());
        if (dragView != null && getChildAdapterPosition(dragView) == dragStart) {
            int dx = dragView.getLeft() - dragLeft;
            int dy = dragView.getTop() - dragTop;
            moved = dx + dy;
            size = dx != 0 ? dragView.getWidth() : dragView.getHeight();
        }
        int target;
        if (velocity != 0) {
            // For example, velocity 4000 with factor 0.15 and a 300 px page gives 600 / 300, so
            // two pages.
            int pages = Math.max(1, (int) (Math.abs(velocity) * flingFactor / Math.max(1, size)));
            target = dragStart + (velocity > 0 ? pages : -pages);
        } else {
            target = getCurrentPosition();
            if (target == dragStart && moved != 0 && Math.abs(moved) > triggerOffset * size) {
                target += moved < 0 ? 1 : -1;
            }
        }
        smoothScrollToPosition(target);
        return true;
    }
}
