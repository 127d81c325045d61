/*
 * Holds one row of daily usage figures. Each setter other than setIsWindowOn also stamps daycode
 * with the key global.Logger.toDayKey gives for the current time, so rows saved on the same day
 * share a daycode and can be summed together.
 */
package app.db;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class TodayAndAverageData extends BaseModel{
	
	public long idx;
	
	public int daycode;
	
	public int todayBangchiTime;
	      
	public int todayBangchiPoint;
	
	public int earnedTodayMissionPoint;
	
	public String isWindowOn;
	
	public void setTodayBangchiTime(int _today_bangchi_time) {
		this.todayBangchiTime = _today_bangchi_time;
		this.daycode = global.Logger.toDayKey(System.currentTimeMillis());
	}
	
	/**
	 * Leaves daycode at its default of 0 on a new object, unlike the other setters.
	 */
	public void setIsWindowOn(String _is_window_on) {
		this.isWindowOn = _is_window_on;
	}
	
	public void setTodayBangchiPoint(int _today_bangchi_point) {
		this.todayBangchiPoint = _today_bangchi_point;
		this.daycode = global.Logger.toDayKey(System.currentTimeMillis());
	}
	
	public void setEarnedTodayMissionPoint(int _earned_today_mission_point) {
		this.earnedTodayMissionPoint = _earned_today_mission_point;
		this.daycode = global.Logger.toDayKey(System.currentTimeMillis());
	}
	
}
