package app.db;

import com.b.a.a.g.b_2;

public class ActionRecord extends b_2
{
    public long id;

    public String contentsIdx;

    public int viewCount;

    public int lastViewTime;

    public int clickCount;

    public int lastClickTime;

    public int registerTime;

    public ActionRecord()
    {
        // Epoch seconds at construction, truncated to int.
        this.registerTime = ((int) (System.currentTimeMillis() / 1000));
    }
}
