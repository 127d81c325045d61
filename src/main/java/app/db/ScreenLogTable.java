/*
 * Maps ScreenLog objects to and from the ScreenLog table for DBFlow, using the columns idx,
 * regtime, completetime and state. Each ModelAdapter override casts the Model to ScreenLog and
 * delegates to a typed helper. Inserts omit idx so SQLite generates it; updateAutoIncrement writes
 * it to rowIndex, and exists and the primary-key condition read it back.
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
 * 화면 로그 테이블
 * 
 * */
public final class ScreenLogTable extends ModelAdapter {

    /**
     * The returned ScreenLog already has regTime set to the current seconds and completeTime and
     * state set to 0; fromCursor replaces these for each column present.
     */
    @Override public Model newInstance()
    {
        return newEntity();
    }

    /**
     * All four values are numbers, so no NULL branch is needed; idx is taken from rowIndex.
     */
    public final void toContentValues(android.content.ContentValues values, ScreenLog entity)
    {
        values.put("idx", Long.valueOf(entity.rowIndex));
        values.put("regtime", Integer.valueOf(entity.regTime));
        values.put("completetime", Integer.valueOf(entity.completeTime));
        values.put("state", Integer.valueOf(entity.state));
    }

    @Override
    public void bindToContentValues(ContentValues values, Model entity) {
        toContentValues(values, (ScreenLog) entity);
    }

    /**
     * A column absent from the cursor (index -1) keeps its initial value; for example, regTime
     * stays at the creation time.
     */
    public void fromCursor(Cursor cursor, ScreenLog entity) {
        int index1 = cursor.getColumnIndex("idx");
        if (index1 != -1)
            entity.rowIndex = cursor.getLong(index1);
        int index2 = cursor.getColumnIndex("regtime");
        if (index2 != -1)
            entity.regTime = cursor.getInt(index2);
        int index3 = cursor.getColumnIndex("completetime");
        if (index3 != -1)
            entity.completeTime = cursor.getInt(index3);

        int index4 = cursor.getColumnIndex("state");
        if (index4 != -1)
            entity.state = cursor.getInt(index4);

    }

    @Override
    public void loadFromCursor(Cursor cursor, Model entity) {
        fromCursor(cursor, (ScreenLog) entity);
    }

    /**
     * Three placeholders in the order regtime, completetime, state, matched by positions 1 to 3 in
     * bindStatement.
     */
    @Override
    protected final String getInsertStatementQuery()
    {
        return "INSERT INTO `ScreenLog` (`REGTIME`, `COMPLETETIME`, `STATE`) VALUES (?, ?, ?)";
    }


    public void bindStatement(SQLiteStatement statement, ScreenLog entity) {
        statement.bindLong(1, (long) entity.regTime);
        statement.bindLong(2, (long) entity.completeTime);
        statement.bindLong(3, (long) entity.state);
    }

    @Override
    public void bindToStatement(SQLiteStatement statement, Model entity) {
        bindStatement(statement, (ScreenLog) entity);
    }

    public void setRowIndex(ScreenLog entity, long id) {
        entity.rowIndex = id;
    }

    @Override
    public void updateAutoIncrement(Model entity, long id) {
        setRowIndex((ScreenLog) entity, id);
    }

    /**
     * Only a rowIndex above 0 marks a saved row, and exists uses this check without a database
     * query.
     */
    public boolean hasRowIndex(ScreenLog entity) {
        return entity.rowIndex > 0L;
    }



    @Override
    public long getAutoIncrementingId(Model entity) {
        return getRowIndex((ScreenLog) entity);
    }


    public long getRowIndex(ScreenLog entity) {
        return entity.rowIndex;
    }

    @Override
    public Class<ScreenLog> getModelClass() {
        return ScreenLog.class;
    }




    /**
     * Builds the condition idx = rowIndex; for example, idx = 3 for the row saved with id 3.
     */
    public ConditionQueryBuilder<ScreenLog> getPrimaryKey(ScreenLog entity) {
        return new ConditionQueryBuilder<ScreenLog>(ScreenLog.class,
                Condition.column("idx").is(Long.valueOf(entity.rowIndex)));
    }



    @Override
    public String getTableName() {
        return "ScreenLog";
    }

    @Override
    public String getAutoIncrementingColumnName() {
        return "idx";
    }



    @Override
    public boolean exists(Model entity) {
        return hasRowIndex((ScreenLog) entity);
    }




    @Override
    public ConditionQueryBuilder getPrimaryModelWhere(Model entity) {
        return getPrimaryKey((ScreenLog) entity);
    }

    /**
     * Column names must stay aligned with toContentValues, fromCursor and the insert statement. IF
     * NOT EXISTS leaves an existing table unchanged.
     */
    @Override
    public String getCreationQuery() {
        return "CREATE TABLE IF NOT EXISTS `ScreenLog`(`idx` INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "`regtime` INTEGER, "
                + "`completetime` INTEGER, "
                + "`state` INTEGER"
                + ");"
                ;
    }


    public final ScreenLog newEntity() {
        return new ScreenLog();
    }
}
