/*
 * Holds the same seven public fields as ActionLog but has no counter helpers; the constructor
 * stamps registerTime in Unix seconds.
 */
package app.db;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class ActionMainLog extends BaseModel
{
    public long id;

    public String contentsIdx;

    public int viewCount;

    public int lastViewTime;

    public int clickCount;

    public int lastClickTime;

    public int registerTime;

    public ActionMainLog()
    {
        this.registerTime = ((int) (System.currentTimeMillis() / 1000));
    }
}
