/*
 * Plain record of one content's view and click counts and their last times, with registerTime
 * stamped in Unix seconds at construction.
 */
package app.db;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class ActionRecord extends BaseModel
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
        this.registerTime = ((int) (System.currentTimeMillis() / 1000));
    }
}
