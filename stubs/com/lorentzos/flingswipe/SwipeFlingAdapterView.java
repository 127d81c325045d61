// Stand-in for the Swipecards card stack view (com.lorentzos.flingswipe.SwipeFlingAdapterView): the adapter's first items as a stack of cards flung left or right; only the members the app calls.
package com.lorentzos.flingswipe;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Adapter;
import android.widget.FrameLayout;

public class SwipeFlingAdapterView extends FrameLayout {
    private static final int MAX_VISIBLE = 4;
    private static final int MIN_ADAPTER_STACK = 6;

    private Adapter adapter;
    private onFlingListener flingListener;
    private OnItemClickListener itemClickListener;
    private View activeCard;
    private FlingCardListener topCardListener;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            refresh();
        }

        @Override
        public void onInvalidated() {
            refresh();
        }
    };

    public interface onFlingListener {
        /** The top card has left the stack. */
        void removeFirstObjectInAdapter();

        void onLeftCardExit(Object dataObject);

        void onRightCardExit(Object dataObject);

        void onAdapterAboutToEmpty(int itemsInAdapter);

        /** -1 (left) .. 0 .. 1 (right) while the top card is dragged. */
        void onScroll(float scrollProgressPercent);
    }

    public interface OnItemClickListener {
        /** A tap on the top card, always position 0. */
        void onItemClicked(int itemPosition, Object dataObject);
    }

    public SwipeFlingAdapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        refresh();
    }

    public void setFlingListener(onFlingListener listener) {
        flingListener = listener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    /** The top card, or null while the stack is empty. */
    public View getSelectedView() {
        return activeCard;
    }

    /** The top card's listener, or null while the stack is empty. */
    public FlingCardListener getTopCardListener() {
        return topCardListener;
    }

    // 위에서부터 어댑터 0, 1, 2 ... 번 항목을 카드로 쌓는다
    private void refresh() {
        removeAllViews();
        activeCard = null;
        topCardListener = null;
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = Math.min(count, MAX_VISIBLE) - 1; i >= 0; i--) {
            addView(adapter.getView(i, null, this));
        }
        if (count > 0) {
            activeCard = getChildAt(getChildCount() - 1);
            topCardListener = new FlingCardListener(this, activeCard, adapter.getItem(0));
            activeCard.setOnTouchListener(topCardListener);
        }
        if (flingListener != null && count <= MIN_ADAPTER_STACK) {
            flingListener.onAdapterAboutToEmpty(count);
        }
    }

    void cardScrolled(float progress) {
        if (flingListener != null) {
            flingListener.onScroll(progress);
        }
    }

    void cardClicked(Object dataObject) {
        if (itemClickListener != null) {
            itemClickListener.onItemClicked(0, dataObject);
        }
    }

    void cardExited(View card, Object dataObject, boolean left) {
        if (flingListener != null) {
            flingListener.removeFirstObjectInAdapter();
            if (left) {
                flingListener.onLeftCardExit(dataObject);
            } else {
                flingListener.onRightCardExit(dataObject);
            }
        }
        // 리스너가 어댑터를 갱신하지 않았으면 날아간 카드를 치우고 다시 쌓는다
        if (activeCard == card) {
            refresh();
        }
    }
}
