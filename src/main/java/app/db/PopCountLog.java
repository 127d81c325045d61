/*
 * Counts pops: regTime is set in seconds when the object is created, setUse defaults to 1, and
 * addCount adds into count.
 */
package app.db;

import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * 팝 카운트 로그 DB 정의
 * 
 * */
public class PopCountLog extends BaseModel {
    public long rowIndex;

    public int regTime = (int)( System.currentTimeMillis() /  1000l );
    public int count;

    public int setUse = 1;

    public void addCount(int count)
    {
        this.count += count;
    }

}
