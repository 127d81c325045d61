/*
 * Singleton entry point to the app's SQLite database named by NAME, wrapping DBFlow selects and
 * saves for the mission, content, pop-count, preference and daily-usage tables. Mission handling
 * runs in order: saveMission inserts one row each into MissionLog, SetMissionData and
 * SetMissionDataAdd, updateSetMissionValue and completeSetMission later change one matching row
 * each, and deleteSetMission removes at most one row per table. The daily figures only grow: each
 * save helper inserts a new TodayAndAverageData row, and the sum and average methods add them up
 * with raw SQL grouped by daycode. Many methods catch every exception and fall back to a default
 * such as 0 or true.
 */
package app.db;

import android.database.Cursor;
import app.promo.Mission;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.Select;

/**
 * 
 * DB CENTER
 *
 */
public class YDatabaseManager {
	
	/**
	 * Created lazily by getInstance or initInstance and kept for as long as the class stays
	 * loaded.
	 */
	private static YDatabaseManager instance;
	
	/**
	 * The name FlowManager.getDatabase looks up for every raw query below.
	 */
	public final static String NAME = "YDatabase";
	public final static int VERSION = 17;
	
	public static void initInstance(){
		if(instance == null)
			instance = new YDatabaseManager();
	}
	public static YDatabaseManager getInstance(){
		if(instance == null){
			initInstance();
		}
		return instance;
	}
	
	
/**
 * SET DB SAVE
 * */
	
		private static String lockName = "DB_LOCK";
		
		/**
		 * SET 현재값 저장
		 * */
		public void saveSetUseValue(int value){
				// Adds value to the PopCountLog row with set_use = 1, creating and inserting one
				// when the query finds none; any exception is swallowed, so the count can stay
				// unchanged without notice.
				try{
					PopCountLog popCount = (PopCountLog)new Select().from(PopCountLog.class).where("set_use =?",1).querySingle();
					if(popCount==null){
						popCount = new PopCountLog();
						popCount.addCount(value);
						popCount.save();
					}else{
						popCount.addCount(value);
						popCount.update();
					}
				}catch(Exception e){
					
				}
		}
		
		/**
		 * SET 미션 추가 사용
		 * @Table = MissionLog,SetMissionData,SetMissionDataAdd
		 * */
		public void saveMission(Mission mission){
				// The three saves run in this order with no transaction and no catch, so an
				// exception partway leaves the earlier rows in place. The SetMissionDataAdd row
				// starts with completeTime 0, the marker completeSetMission looks for.
				global.Logger.logDebug("YDB : setMisison : "+mission.appPackage);
				global.Logger.logDebug("YDB : setMisison : "+mission.type);
				MissionLog missionlog = new MissionLog(mission);
				missionlog.save();
				global.Logger.logDebug("MissionLog");
				MissionCompleteLog setmissionDataLog = new MissionCompleteLog(mission);
				setmissionDataLog.save();
				global.Logger.logDebug("SetMissionData");
				SetMissionDataAdd setmissionDataAdd = new SetMissionDataAdd(mission);
				setmissionDataAdd.save();
				global.Logger.logDebug("SetMissionDataAdd");
		}
		
		/**
		 * SET 콘텐츠 최초 사용
		 * @Table = ActionLog
		 * */
		public void saveContentsFirstValue(String contents_idx, int views){
				// querySingle yields null when this content has no row yet, so a new ActionLog is
				// created and saved with the views passed to addViews; otherwise addViews is
				// applied to the stored row and it is updated. Unlike the pop-count methods,
				// exceptions are not caught here.
				ActionLog actionLog = (ActionLog)new Select().from(ActionLog.class).where("contents_idx =?",contents_idx).querySingle();
				if(actionLog==null){//처음
					actionLog = new ActionLog(contents_idx);
					actionLog.addViews(views);
					actionLog.save();
				}else{
					actionLog.addViews(views);
					actionLog.update();
				}
		}
		
		/**
		 * SET contents_idx 콘텐츠 클릭 DB 기록
		 * @Table = ActionLog
		 * */
		public void saveContentsSecondValue(String contents_idx, int clicks){
				// Same find-or-create path as saveContentsFirstValue, but for clicks.
				ActionLog actionLog = (ActionLog)new Select().from(ActionLog.class).where("contents_idx =?",contents_idx).querySingle();
				if(actionLog==null){//첫 클릭
					actionLog = new ActionLog(contents_idx);
					actionLog.addClicks(clicks);
					actionLog.save();
				}else{
					actionLog.addClicks(clicks);
					actionLog.update();
				}
		}
		
			/**
			 * SET contents_idx 로 해당 컨텐츠 데이터 추출
			 * @Table = ActionLog
			 * */
			public ActionLog getContentsData(String contents_idx){
					ActionLog actionLog = null;
					// Returns null both when no row has this contents_idx and when the query
					// throws.
					try{
						actionLog = (ActionLog)new Select().from(ActionLog.class).where("contents_idx =?",contents_idx).querySingle();	
					}catch(Exception e){
						
					}
					return actionLog;
			}

		/**
		 * SET 일일 set 사용 카운트 기록 가져오기
		 * @Table = PopCountLog
		 * */
		public int getCurrentSetUse(){
				// Returns 0 both when the row is missing and when the query fails, so callers
				// cannot tell the two apart.
				try{
					PopCountLog popCount = (PopCountLog)new Select().from(PopCountLog.class).where("set_use =?",1).querySingle();
					if(popCount!=null){
						return popCount.count;
					}else{
						return 0;
					}
				}catch(Exception e){
					
				}
				return 0;
		}
		
		/**
		 * SET 미션 모두 가져오기
		 * @Table = SetMissionData
		 * */
		public List<MissionCompleteLog> getSetMissionList(){
				List<MissionCompleteLog> records = new ArrayList<MissionCompleteLog>();
				String indicator = "regtime";
				String value = " > 0";
				// The condition is passed as plain text with no argument, so only rows with a
				// positive regtime come back.
				records = new Select().from(MissionCompleteLog.class).where(indicator+value).queryList();
				global.Logger.logDebug("getSetMissionList : "+records.size());
				return records;
		}
		
		/**
		 * SET 미션 완료 기록 가져오기
		 * @Table = SetMissionDataAdd
		 * */
		public List<SetMissionDataAdd> getSetMissionAddList(MissionCompleteLog misson){
				List<SetMissionDataAdd> records = new ArrayList<SetMissionDataAdd>();
				String indicator = "mission_idx =?";
				String value = misson.missionIdx;
					// Returns every completion record sharing the mission's missionIdx, including
					// ones whose completeTime is still 0.
					records = new Select().from(SetMissionDataAdd.class).where(indicator,value).queryList();
				global.Logger.logDebug("getSetMissionAddList : "+records.size());
				return records;
		}
		
		
		/**
		 * SET 미션 삭제
		 * @Table = SetMissionData,SetMissionDataAdd
		 * */
		public void deleteSetMission(String missionIdx){
				String indicator = "mission_idx =?";
				String value = missionIdx;
				// Both tables are queried with the same mission_idx. Reversing puts the last
				// returned row first, and each loop breaks after one delete, so at most one row
				// per table is removed; with three matching rows, the two returned first remain.
				List<MissionCompleteLog> records = new Select().from(MissionCompleteLog.class).where(indicator,value).queryList();
				List<SetMissionDataAdd> records2 = new Select().from(SetMissionDataAdd.class).where(indicator,value).queryList();
				Collections.reverse(records);
				Collections.reverse(records2);
				global.Logger.logDebug("YDB deleteSetMission");
				for(MissionCompleteLog record : records ){
					global.Logger.logDebug("YDB SetMissionData delete pre");
					record.delete();
					global.Logger.logDebug("YDB SetMissionData delete after");
					break;
				}
				for(SetMissionDataAdd record : records2 ){
					global.Logger.logDebug("YDB SetMissionDataAdd delete pre");
					record.delete();
					global.Logger.logDebug("YDB SetMissionDataAdd delete after");
					break;
				}
		}
		
		/**
		 * SET 미션 상태만 변경
		 * @Table = SetMissionData
		 * */
		public void updateSetMissionValue(String idx, int value){
				String indicator = "mission_idx =?";
				// Only the newest record with this mission_idx gets the new state, and nothing
				// changes when none matches.
				List<MissionCompleteLog> records = new Select().from(MissionCompleteLog.class).where(indicator,idx).queryList();
				MissionCompleteLog mission = records.isEmpty() ? null : records.get(records.size()-1);
				if(mission!=null){
					mission.setState(value);
					mission.update();
				}
		}
		
		/**
		 * SET 미션 완료 시간 업데이트 (가장 최근의 미완료 기록 1개)
		 * @Table = SetMissionDataAdd
		 * */
		public void completeSetMission(String missionIdx, int completeTime){
				List<SetMissionDataAdd> records = new ArrayList<SetMissionDataAdd>();
				// Walks the matches from the last one returned backward and fills completeTime in
				// the first still at 0. For rows returned with completeTime 120, 0, 0, the third
				// row gets the new value and the second stays 0. Passing a completeTime of 0
				// leaves the row still looking open.
				records = new Select().from(SetMissionDataAdd.class).where("mission_idx =?",missionIdx).queryList();
				Collections.reverse(records);
				for(SetMissionDataAdd record : records){
					if(record.completeTime == 0){
						record.completeTime = completeTime;
						record.update();
						global.Logger.logDebug("setMissionCompleteGame update ininin");
						break;
					}
				}
		}
		
	/**
	 * SET 키값 저장 
	 * @Table = PreferenceData
	 * */
		public void savePopKey(String key){
			global.Logger.logDebug("set Pop Key : "+key);
				try{
					// When several rows have set_use = 1, only the last one returned gets the key;
					// with none, a new PreferenceData holding the key is saved. Failures are
					// swallowed.
					List<PreferenceData> preferences = new Select().from(PreferenceData.class).where("set_use =?",1).queryList();
					if(!preferences.isEmpty()){
					
							global.Logger.logDebug("set curDataList size : "+preferences.size());
	    					Collections.reverse(preferences);
	    				    for (PreferenceData pref : preferences) {
	    				    	pref.setPopKey(key);
	    					    pref.update();
	    					    global.Logger.logDebug("set curDataList update key : "+key);
	    						break;//최신 1개만
	    					}
					}else{
						global.Logger.logDebug("set new curData save key : pre");
			    		PreferenceData newPref = new PreferenceData();
			    		newPref.setPopKey(key);
						newPref.save();
						global.Logger.logDebug("set new curData save key : "+key);
					}
				}catch(Exception e){
					
				}
		}
		
		/**
		 * SET 키값 가져오기 
		 * @Table = PreferenceData
		 * */
		public String getPopKey(){
			global.Logger.logDebug("getPopkey");
				// Keeps its initial value when no row matches or the query throws; otherwise it
				// takes the key of the last row returned, the same row savePopKey writes.
				String popKey = "";
				try{
					List<PreferenceData> preferences = new Select().from(PreferenceData.class).where("set_use =?",1).queryList();
					Collections.reverse(preferences);
					global.Logger.logDebug("get curDataList size : "+preferences.size());
				    for (PreferenceData pref : preferences) {
				    	popKey = pref.getPopKey();
					    global.Logger.logDebug("get curDataList pop key : "+popKey);
						break;//최신 1개만
					}
				}catch(Exception e){
					
				}
				return popKey;
		}
		
		/**
		 * SET 삭제 popkey
		 * @Table = PreferenceData
		 * */
		
		public void clearPopKey(){
				try{
					// Uses the row querySingle returns, applies refreshToday to it and writes it
					// back; nothing happens when no row matches or the query throws.
					PreferenceData pref = (PreferenceData)new Select().from(PreferenceData.class).where("set_use =?",1).querySingle();
					if(pref!=null){
						pref.refreshToday();
					    pref.update();
					}
				}catch(Exception e){
					
				}
		}
	
		/**
		 * SET 오늘 날짜와 비교해서 다르면 true를 return 
		 * @Table = PreferenceData
		 * */
		public boolean hasPopKeyChanged(){
				try{
					// Returns false only when a row exists and its stored date equals
					// global.AppUtils.getCurrentDate(); a missing row is created and reported as
					// true, and an exception also yields true.
					PreferenceData pref = (PreferenceData)new Select().from(PreferenceData.class).where("set_use =?",1).querySingle();
					if(pref!=null){
						if(global.AppUtils.getCurrentDate().equals(pref.getToday())){//false = today;
							return false;
						}else{//true = not today
							return true;
						}
				    }else{
				    	PreferenceData newPref = new PreferenceData();
						newPref.save();
				    }
				}catch(Exception e){
					
				}
				return true;
		}
		
	//set data DB	

	/**
	 * SET 오늘 밤치 타임 추가 
	 * 
	 * @daycode, today_bangchi_time, today_bangchi_point, earned_today_mission_point
	 * */
	public void saveTodayBangchiTime(int today_bangchi_time){
		// Each call inserts a separate row stamped with today's daycode; getTodayBangchiTimeSum
		// adds them back up.
		TodayAndAverageData data = new TodayAndAverageData();
		data.setTodayBangchiTime(today_bangchi_time);
		data.save();
	}
	
	/**
	 * SET 전체 날짜 중에서 오늘 날짜 밤치 시간을 불러온다.
	 * @param daycode
	 * @return
	 */
	public int getTodayBangchiTimeSum(int daycode){
		int return_value = 0;
		try {
          // daycode is an int, so concatenating it puts a plain number in the SQL. The WHERE keeps
          // one day and GROUP BY gives at most one row; with no rows for that day moveToFirst
          // finds nothing, getInt throws, and the catch leaves 0. Rows saved for points carry 0
          // here, so rows of 30, 0 and 45 for one day give 75.
          String query = "select sum(today_bangchi_time) as total" +
            " from "+FlowManager.getTableName(TodayAndAverageData.class)+
            " where daycode="+daycode+" group by daycode";
          try (Cursor cursor = FlowManager.getDatabase(YDatabaseManager.NAME).getWritableDatabase().rawQuery(query, null)) {
              cursor.moveToFirst();
              return_value = cursor.getInt(0);
          }
      }catch(Exception e){
          
      }
		return return_value;
	}
	
	/**
	 * SET 오늘 포인트 추가 
	 * 
	 * **/
	
	public void saveTodayBangchiPoint(int today_bangchi_point){
		// Inserts a new row whose time and mission-point fields stay 0, so it adds only to the
		// point sum.
		TodayAndAverageData data = new TodayAndAverageData();
		data.setTodayBangchiPoint(today_bangchi_point);
		data.save();
	}

	/**
	 * SET 전체 날짜 중에서 오늘 날짜 밤치 포인트를 불러온다.
	 * @param daycode
	 * @return
	 */
	public int getTodayBangchiPointSum(int daycode){
		int return_value = 0;
		try {
	      // Same single-day sum as getTodayBangchiTimeSum, over today_bangchi_point, with the same
	      // fallback to 0.
	      String query = "select sum(today_bangchi_point) as total" +
	        " from "+FlowManager.getTableName(TodayAndAverageData.class)+
	        " where daycode="+daycode+" group by daycode";
	      try (Cursor cursor = FlowManager.getDatabase(YDatabaseManager.NAME).getWritableDatabase().rawQuery(query, null)) {
	          cursor.moveToFirst();
	          return_value = cursor.getInt(0);
	      }
	  }catch(Exception e){
	      
	  }
		return return_value;
	}
  
	  /**
	 * SET 오늘 미션 포인트 추가 
	 * 
	 * **/
	public void saveEarnedTodayPartMissionPoint(int _eaned_today_part_mission_point){
		 global.Logger.logInfo("setEarned_today_part_mission_point : "+ _eaned_today_part_mission_point);
		// Same append pattern; only earned_today_mission_point is non-zero in the new row.
		TodayAndAverageData data = new TodayAndAverageData();
		data.setEarnedTodayMissionPoint(_eaned_today_part_mission_point);
		data.save();
	}

	/**
	 * SET 전체 날짜 중에서 오늘 날짜 획득 미션 포인트를 불러온다.
	 * @param daycode
	 * @return
	 */
	public int getEarnedTodayMissionPointSum(int daycode){
		int return_value = 0;
		try {
            // Same single-day sum, over earned_today_mission_point.
            String query = "select sum(earned_today_mission_point) as total" +
              " from "+FlowManager.getTableName(TodayAndAverageData.class)+
              " where daycode="+daycode+" group by daycode";
            try (Cursor cursor = FlowManager.getDatabase(YDatabaseManager.NAME).getWritableDatabase().rawQuery(query, null)) {
                cursor.moveToFirst();
                return_value = cursor.getInt(0);
            }
        }catch(Exception e){
            
        }
		return return_value;
	}
	      
	/**
	 * SET 일일 평균 총 밤치 타임 return 
	 * 
	 * @daycode, today_bangchi_time, today_bangchi_point, earned_today_mission_point
	 * */
	public int getAverageBangchiTime(){
	    
		int return_value = 0;
		try {
	        // The inner query totals time per daycode and the outer one takes the mean of those
	        // totals. Every daycode present counts, including days whose rows hold only points and
	        // rows saved by saveWindowOn, which keep daycode 0; each adds a total of 0. getInt
	        // drops the fraction: totals of 100 and 51 average 75.5 and return 75.
	        String query = "select sum(today_bangchi_time) as total" +
	                " from "+FlowManager.getTableName(TodayAndAverageData.class)+
	                " group by daycode";
	        
	        String query2 = "select avg(total) as totalavg from (" + query + ")";
	        try (Cursor cursor = FlowManager.getDatabase(YDatabaseManager.NAME).getWritableDatabase().rawQuery(query2, null)) {
	            cursor.moveToFirst();
	            return_value =  cursor.getInt(0);
	        }
        }
        catch (Exception e){
        }
		
		return return_value;
		
	}
	
	/**
     * SET 마지막으로 window 상태가 변화한 상태를 가져옴, 없다면 "Y" 리턴
     * 
     * window 값에 대한 처리 (Y : 켜져있는 상태, N : 꺼져있는 상태)
     * **/
    public boolean isWindowOn(){
        // Rows with a NULL or empty is_window_on, which the other save helpers write, are skipped,
        // leaving only rows from saveWindowOn. The query has no ORDER BY, and moveToLast takes
        // whatever row SQLite returns last as the current state.
        String query = "select is_window_on as window" +
                " from "+FlowManager.getTableName(TodayAndAverageData.class)+
                " where is_window_on is not null" +
                " and is_window_on != ''";
        Cursor cursor = FlowManager.getDatabase(YDatabaseManager.NAME).getWritableDatabase().rawQuery(query, null);
        String return_value = "Y";
        // With no window row yet, a "Y" row is inserted and true is returned, so the first call
        // both reads and writes.
        if (cursor.getCount() == 0){
            saveWindowOn(true);
        }
        else {
            cursor.moveToLast();
            return_value = cursor.getString(0);
        }
        cursor.close();
        // Any stored value other than exactly "Y", including "N", gives false.
        return return_value.equals("Y");
    }
    
    /**
     * The new row keeps daycode 0 and zero figures, so it adds nothing to any sum but forms a
     * daycode 0 group in getAverageBangchiTime.
     */
    public void saveWindowOn(boolean is_window_on){
        TodayAndAverageData data = new TodayAndAverageData();
        data.setIsWindowOn((is_window_on)?"Y":"N");
        data.save();
    }
	
}
