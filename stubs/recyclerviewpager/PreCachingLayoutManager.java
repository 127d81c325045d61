// Stand-in for the pager library's PreCachingLayoutManager (recyclerviewpager), built on the RecyclerView stand-in: only the members the app calls.
package recyclerviewpager;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

public class PreCachingLayoutManager extends LinearLayoutManager {

    private int extraLayoutSpace;

    public PreCachingLayoutManager(Context context) {
        super(context);
    }

    public void setExtraLayoutSpace(int extraLayoutSpace) {
        this.extraLayoutSpace = extraLayoutSpace;
    }

    @Override
    protected int getExtraLayoutSpace() {
        return extraLayoutSpace;
    }
}
