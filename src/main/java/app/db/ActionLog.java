/*
 * Keeps one content's view and click counters with the Unix-second time each was last changed. The
 * constructors stamp registerTime, and addViews or addClicks raise a counter and refresh its
 * matching time.
 */
package app.db;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class ActionLog extends BaseModel
{
    public long id;

    public String contentsIdx;

    public int viewCount;

    public int lastViewTime;

    public int clickCount;

    public int lastClickTime;

    public int registerTime;

    public ActionLog()
    {
        // Dividing milliseconds by 1000 gives whole seconds, so 1500000000123 ms becomes
        // 1500000000, which fits in an int column.
        this.registerTime = ((int) (System.currentTimeMillis() / 1000));
    }

    public ActionLog(String contentsIdx)
    {
        this.contentsIdx = contentsIdx;
        this.registerTime = ((int) (System.currentTimeMillis() / 1000));
    }

    public void addViews(int add)
    {
        this.viewCount += add;
        this.lastViewTime = ((int) (System.currentTimeMillis() / 1000));
    }

    public void addClicks(int add)
    {
        this.clickCount += add;
        this.lastClickTime = ((int) (System.currentTimeMillis() / 1000));
    }

    public int getViewCount()
    {
        return this.viewCount;
    }

    public int getClickCount()
    {
        return this.clickCount;
    }
}
