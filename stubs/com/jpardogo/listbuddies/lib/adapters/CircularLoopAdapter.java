// Stand-in for ListBuddies' CircularLoopAdapter: repeats its items endlessly.
package com.jpardogo.listbuddies.lib.adapters;

import android.widget.BaseAdapter;

public abstract class CircularLoopAdapter extends BaseAdapter {

    @Override
    public int getCount() {
        return getCircularCount() == 0 ? 0 : Integer.MAX_VALUE;
    }

    /** The number of real items. */
    protected abstract int getCircularCount();

    /** The real item's index. */
    protected int getCircularPosition(int position) {
        return position % getCircularCount();
    }

    /** The real item's index, which ListBuddiesLayout reports as the clicked position. */
    @Override
    public long getItemId(int position) {
        return getCircularPosition(position);
    }
}
