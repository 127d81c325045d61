package app.db;

/**
 * 팝 카운트 로그 DB 정의
 * 
 * */
public class PopCountLog extends com.b.a.a.g.b_2 {
    public long rowIndex;

    public int regTime = (int)( System.currentTimeMillis() /  1000l );
    public int count;

    public int setUse = 1;

    /**
     * Adds to count. Negative values subtract, and int overflow wraps.
     */
    public void addCount(int count)
    {
        this.count += count;
    }

}
