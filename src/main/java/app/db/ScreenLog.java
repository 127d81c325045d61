/*
 * Screen log row whose regTime is set in seconds at creation, with completeTime and state starting
 * at 0.
 */
package app.db;

import com.raizlabs.android.dbflow.structure.BaseModel;

/** 화면에 관련된 로그 */
public class ScreenLog extends BaseModel {
    public long rowIndex;
    /** 등록 시간 */
    public int regTime = (int) (System.currentTimeMillis() / 1000l);

    public int completeTime = 0;

    public int state = 0;

}
