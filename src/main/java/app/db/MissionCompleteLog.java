package app.db;

import app.promo.Mission;
import global.Logger;
import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * 미션 완료 로그 DB 정의
 */
public class MissionCompleteLog extends BaseModel {
    public long rowIndex;

    /** 미션 index */
    public String missionIdx;

    /** 미션 type */
    public int missionType;

    /** 대상 app package */
    public String appPackage;

    /** 미션 group 정보 - takeTimeSec 값을 사용함 */
    public int missionGroup;

    /** 미션 이름 - userId 값을 사용함*/
    public String missionName;

    /** 등록 시간 */
    public int regTime;

    /** 완료 시간 */
    public int completeTime;

    /** 상태 */
    public int state;

    /** 점수*/
    public int point;

    public MissionCompleteLog() {
    }

    /**
     * mission must not be null. regTime is Unix time in whole seconds, and the int cast holds
     * values up to 2,147,483,647. Completion time and state start at 0, and point is copied from
     * the mission.
     */
    public MissionCompleteLog(Mission mission) {
        this.missionIdx = mission.index;
        this.missionType = mission.type;
        this.appPackage = mission.appPackage;
        this.missionGroup = mission.takeTimeSec;
        this.missionName = mission.userId;
        this.regTime = (int) (System.currentTimeMillis() / 1000l);
        this.completeTime = 0;
        this.state = 0;
        this.point = mission.point;
        Logger.logDebug("_mission_idx : " + this.missionIdx);
        Logger.logDebug("_regtime : " + this.regTime);
        Logger.logDebug("_completetime : " + this.completeTime);
        Logger.logDebug("_state : " + this.state);
        Logger.logDebug("_point : " + this.point);
        Logger.logDebug("_app_package : " + this.appPackage);
    }

    /**
     * Stores the value as given, with no range check.
     */
    public void setState(int state) {
        this.state = state;
    }
}
