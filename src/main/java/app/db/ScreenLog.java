package app.db;

/** 화면에 관련된 로그 */
public class ScreenLog extends com.b.a.a.g.b_2 {
    public long rowIndex;
    /** 등록 시간 */
    public int regTime = (int) (System.currentTimeMillis() / 1000l);

    /**
     * New logs start with completion time and state at 0.
     */
    public int completeTime = 0;

    public int state = 0;

}
