/*
 * Holds app settings in one row: a date string, a pop key and pop data, a use flag defaulting to
 * 1, two long timestamps, and regTime in seconds.
 */
package app.db;

import global.AppUtils;
import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * 어플리케이션 설정 값 DB 정의
 * 
 * */
public class PreferenceData extends BaseModel {
    public long rowIndex;

    public int regTime = (int)( System.currentTimeMillis() /  1000l );

    /** 오늘의 날짜 */
    public String today;

    /** 팝 고유키 */
    public String popKey;

    /** 팝 데이터 설정 값 */
    public String popData;


    public int setUse = 1;

    public long lastOnTime;


    public long lastPresentTime;

    public void setPopKey(String key)
    {
        this.popKey = key;
    }

    /**
     * Replaces today with the value from AppUtils.getCurrentDate(); the change only reaches the
     * table when the model is written.
     */
    public void refreshToday()
    {
        this.today = AppUtils.getCurrentDate();
    }

    public String getToday()
    {
        return this.today;
    }

    public String getPopKey()
    {
        return  this.popKey;
    }
}
