/*
 * Maps MissionLog objects to and from the MissionLog table for DBFlow, using the columns idx,
 * mission_idx, regtime, completetime and state. Typed helpers do the work, and each ModelAdapter
 * override casts the generic Model to MissionLog before calling them. Rows are inserted without
 * idx; updateAutoIncrement stores the generated id in rowIndex, and exists and
 * getPrimaryModelWhere key on that field.
 */
package app.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import com.raizlabs.android.dbflow.sql.builder.Condition;
import com.raizlabs.android.dbflow.sql.builder.ConditionQueryBuilder;
import com.raizlabs.android.dbflow.structure.Model;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

/**
 * 미션 로그 테이블  DB 정의
 * 
 * */
public final class MissionLogTable extends ModelAdapter {

    @Override public Model newInstance()
    {
        return newEntity();
    }

    /**
     * Includes idx taken from rowIndex, and turns a null missionIdx into an explicit NULL value.
     */
    public final void toContentValues(android.content.ContentValues values, MissionLog entity)
    {
        values.put("idx", Long.valueOf(entity.rowIndex));
        if (entity.missionIdx != null)
            values.put("mission_idx", entity.missionIdx);
        else
            values.putNull("mission_idx");
        values.put("regtime", Integer.valueOf(entity.regTime));
        values.put("completetime", Integer.valueOf(entity.completeTime));
        values.put("state", Integer.valueOf(entity.state));
    }

    @Override
    public void bindToContentValues(ContentValues values, Model entity) {
        toContentValues(values, (MissionLog) entity);
    }

    /**
     * Any column missing from the cursor (index -1) leaves the matching field untouched, so a
     * partial projection does not reset values.
     */
    public void fromCursor(Cursor cursor, MissionLog entity) {
        int index1 = cursor.getColumnIndex("idx");
        if (index1 != -1)
            entity.rowIndex = cursor.getLong(index1);
        int index2 = cursor.getColumnIndex("mission_idx");
        if (index2 != -1)
            if (cursor.isNull(index2))
                entity.missionIdx = null;
            else
                entity.missionIdx = cursor.getString(index2);
        int index3 = cursor.getColumnIndex("regtime");
        if (index3 != -1)
            entity.regTime = cursor.getInt(index3);

        int index4 = cursor.getColumnIndex("completetime");
        if (index4 != -1)
            entity.completeTime = cursor.getInt(index4);

        int index5 = cursor.getColumnIndex("state");
        if (index5 != -1)
            entity.state = cursor.getInt(index5);

    }

    @Override
    public void loadFromCursor(Cursor cursor, Model entity) {
        fromCursor(cursor, (MissionLog) entity);
    }

    /**
     * Parameters 1 to 4 follow this column order, and idx is left to AUTOINCREMENT; keep this in
     * step with bindStatement.
     */
    @Override
    protected final String getInsertStatementQuery()
    {
        return "INSERT INTO `MissionLog` (`MISSION_IDX`, `REGTIME`, `COMPLETETIME`, `STATE`) VALUES (?, ?, ?, ?)";
    }


    /**
     * Position 1 is mission_idx, bound as NULL when missing; regtime, completetime and state
     * follow as positions 2 to 4.
     */
    public void bindStatement(SQLiteStatement statement, MissionLog entity) {
        if (entity.missionIdx != null)
            statement.bindString(1, entity.missionIdx);
        else
            statement.bindNull(1);
        statement.bindLong(2, (long) entity.regTime);
        statement.bindLong(3, (long) entity.completeTime);
        statement.bindLong(4, (long) entity.state);
    }

    @Override
    public void bindToStatement(SQLiteStatement statement, Model entity) {
        bindStatement(statement, (MissionLog) entity);
    }

    public void setRowIndex(MissionLog entity, long id) {
        entity.rowIndex = id;
    }

    @Override
    public void updateAutoIncrement(Model entity, long id) {
        setRowIndex((MissionLog) entity, id);
    }

    /**
     * A rowIndex of 0, as after new MissionLog(mission), means the row is unsaved, so exists
     * returns false until an id is assigned.
     */
    public boolean hasRowIndex(MissionLog entity) {
        return entity.rowIndex > 0L;
    }



    @Override
    public long getAutoIncrementingId(Model entity) {
        return getRowIndex((MissionLog) entity);
    }


    public long getRowIndex(MissionLog entity) {
        return entity.rowIndex;
    }

    @Override
    public Class<MissionLog> getModelClass() {
        return MissionLog.class;
    }




    /**
     * Builds the condition idx = rowIndex; with rowIndex 0 it matches no row, because
     * AUTOINCREMENT ids start at 1.
     */
    public ConditionQueryBuilder<MissionLog> getPrimaryKey(MissionLog entity) {
        return new ConditionQueryBuilder<MissionLog>(MissionLog.class,
                Condition.column("idx").is(Long.valueOf(entity.rowIndex)));
    }



    @Override
    public String getTableName() {
        return "MissionLog";
    }

    @Override
    public String getAutoIncrementingColumnName() {
        return "idx";
    }



    @Override
    public boolean exists(Model entity) {
        return hasRowIndex((MissionLog) entity);
    }




    @Override
    public ConditionQueryBuilder getPrimaryModelWhere(Model entity) {
        return getPrimaryKey((MissionLog) entity);
    }

    /**
     * The table layout must stay aligned with the column names in toContentValues, fromCursor and
     * the insert statement. IF NOT EXISTS leaves an existing table as it is.
     */
    @Override
    public String getCreationQuery() {
        return "CREATE TABLE IF NOT EXISTS `MissionLog`(`idx` INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "`mission_idx` TEXT, "
                + "`regtime` INTEGER, "
                + "`completetime` INTEGER, "
                + "`state` INTEGER"
                + ");"
                ;
    }


    public final MissionLog newEntity() {
        return new MissionLog();
    }
}
