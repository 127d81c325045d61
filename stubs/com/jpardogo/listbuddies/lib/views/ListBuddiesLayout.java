// Stand-in for ListBuddies' ListBuddiesLayout (com.jpardogo.listbuddies.lib.views): two endless lists side by side that roll by themselves; only the members the app calls.
package com.jpardogo.listbuddies.lib.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.jpardogo.listbuddies.lib.adapters.CircularLoopAdapter;

public class ListBuddiesLayout extends LinearLayout {
    private static final int TICK_MS = 20;

    private final ListView[] lists = new ListView[2];
    private final int[] speeds = new int[2];
    private final boolean[] touched = new boolean[2];
    private OnBuddyItemClickListener listener;

    // 손대지 않은 목록을 TICK_MS 마다 speed 픽셀씩 굴린다
    private final Runnable roll = new Runnable() {
        @Override
        public void run() {
            boolean rolling = false;
            for (int i = 0; i < lists.length; i++) {
                if (speeds[i] != 0) {
                    rolling = true;
                    if (!touched[i]) {
                        lists[i].scrollListBy(speeds[i]);
                    }
                }
            }
            if (rolling) {
                postDelayed(this, TICK_MS);
            }
        }
    };

    public interface OnBuddyItemClickListener {
        /** buddy: 0 for the left list, 1 for the right; position: the real item's index. */
        void onBuddyItemClicked(AdapterView<?> parent, View view, int buddy, int position, long id);
    }

    public ListBuddiesLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        for (int i = 0; i < lists.length; i++) {
            final int buddy = i;
            ListView list = new ListView(context);
            list.setDivider(null);
            list.setVerticalScrollBarEnabled(false);
            list.setOnItemClickListener((parent, view, position, id) -> {
                if (listener != null) {
                    listener.onBuddyItemClicked(parent, view, buddy, (int) id, id);
                }
            });
            list.setOnTouchListener((v, event) -> {
                int action = event.getActionMasked();
                touched[buddy] = action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL;
                return false;
            });
            addView(list, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
            lists[i] = list;
        }
    }

    /** The left and the right list's adapters; each starts at its first item, mid-way so it can scroll both ways. */
    public void setAdapters(CircularLoopAdapter left, CircularLoopAdapter right) {
        CircularLoopAdapter[] adapters = {left, right};
        for (int i = 0; i < lists.length; i++) {
            lists[i].setAdapter(adapters[i]);
            if (adapters[i] != null && adapters[i].getCount() > 0) {
                int middle = Integer.MAX_VALUE / 2;
                lists[i].setSelection(middle - (int) adapters[i].getItemId(middle));
            }
        }
    }

    /** Rolling speeds of the left and the right list, in pixels per 20 ms (negative rolls upward, 0 stops). */
    public void setSpeed(int leftSpeed, int rightSpeed) {
        speeds[0] = leftSpeed;
        speeds[1] = rightSpeed;
        removeCallbacks(roll);
        post(roll);
    }

    public void setOnItemClickListener(OnBuddyItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        removeCallbacks(roll);
        post(roll);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(roll);
        super.onDetachedFromWindow();
    }
}
