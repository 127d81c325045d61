/*
 * Holds one mission log row: a mission index copied from a Mission, a registration time in whole
 * seconds, and a completion time and state that both start at 0.
 */
package app.db;

import app.promo.Mission;
import global.Logger;
import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * 미션 로그  테이블
 * 
 * */
public class MissionLog extends BaseModel {
    public long rowIndex;

    /** 미션 index */
    public String missionIdx;
    /** 등록 시간*/
    public int regTime;
    /** 완료 시간*/
    public int completeTime;
    /** 상태*/
    public int state;

    public MissionLog()
    {}

    public MissionLog(Mission mission)
    {
        this.missionIdx = mission.index;
        // Milliseconds are divided by 1000 and then cast to int; for example, 1,700,000,000,123 ms
        // becomes 1,700,000,000, which is within int range.
        this.regTime = (int)( System.currentTimeMillis() /  1000l );
        this.completeTime = 0;
        this.state = 0;
        Logger.logDebug("_mission_idx : " + this.missionIdx);
        Logger.logDebug("_regtime : " + this.regTime);
        Logger.logDebug("_completetime : " + this.completeTime);
        Logger.logDebug("_state : " + this.state);

    }

}
