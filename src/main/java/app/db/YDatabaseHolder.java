/*
 * Registers each model class with its table adapter under the database name and version from
 * YDatabaseManager, then adds one migration keyed to that same version.
 */
package app.db;

import com.raizlabs.android.dbflow.config.DatabaseHolder;

/**
 * YDatabase 의 테이블과 마이그레이션 목록. FlowManager.init(Context) 가 이 클래스를 이름으로 불러온다.
 */
public final class YDatabaseHolder extends DatabaseHolder {
    public YDatabaseHolder() {
        // Because the version passed here is also the migration key below, changing VERSION moves
        // both together.
        super(YDatabaseManager.NAME, YDatabaseManager.VERSION);
        table(ActionLog.class, new ActionLogTable());
        table(ActionMainLog.class, new ActionMainLogTable());
        table(ActionRecord.class, new ContentsActionStoreLogTable());
        table(MissionLog.class, new MissionLogTable());
        table(MissionCompleteLog.class, new SetMissionDataAdapter());
        table(PopCountLog.class, new PopCountLogTable());
        table(PreferenceData.class, new PreferenceDataTable());
        table(ScreenLog.class, new ScreenLogTable());
        table(SetMissionDataAdd.class, new SetMissionDataAddAdapter());
        table(TodayAndAverageData.class, new TodayAndAverageDataAdapter());
        // MissionCompleteLogTable is registered as the migration object here, not as a table
        // adapter.
        migration(YDatabaseManager.VERSION, new MissionCompleteLogTable());
    }
}
