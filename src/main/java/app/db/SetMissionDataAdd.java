/*
 * Holds one mission completion record in table SetMissionDataAdd; the Mission constructor copies
 * mission.index and sets completeTime to 0, which completeSetMission later treats as not yet
 * completed.
 */
package app.db;

import app.promo.Mission;
import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * 미션 완료 시점 
 * */
public class SetMissionDataAdd extends BaseModel{
	
	public long idx;
	
	public String missionIdx;
	
	public int completeTime;
	
	public SetMissionDataAdd(){}
	
	public SetMissionDataAdd(Mission mission) {
		this.missionIdx = mission.index;
		this.completeTime = 0;
		global.Logger.logDebug("_completetime : "+completeTime);
		global.Logger.logDebug("_mission_idx : "+missionIdx);
	}
	
}
