package app.db;

import com.raizlabs.android.dbflow.sql.migration.AlterTableMigration;

/**
 * MissionCompleteLog 의 point 정의
 */
public class MissionCompleteLogTable extends AlterTableMigration<MissionCompleteLog> {
    /**
     * super.onPreMigrate() runs before the extra point entry, so the base setup comes first.
     */
    @Override
    public void onPreMigrate() {
        super.onPreMigrate();
        addColumn(Integer.class, "point");
    }

    public MissionCompleteLogTable() {
        super(MissionCompleteLog.class);
    }
}
