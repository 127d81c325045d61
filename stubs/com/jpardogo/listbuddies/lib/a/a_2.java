// Stand-in for ListBuddies' CircularLoopAdapter (ProGuard name com.jpardogo.listbuddies.lib.a.a_2): repeats its items endlessly.
package com.jpardogo.listbuddies.lib.a;

import android.widget.BaseAdapter;

public abstract class a_2 extends BaseAdapter {

    @Override
    public int getCount() {
        return a() == 0 ? 0 : Integer.MAX_VALUE;
    }

    /** getCircularCount(): the number of real items. */
    protected abstract int a();

    /** getCircularPosition(position): the real item's index. */
    protected int a(int position) {
        return position % a();
    }

    /** The real item's index, which ListBuddiesLayout reports as the clicked position. */
    @Override
    public long getItemId(int position) {
        return a(position);
    }
}
