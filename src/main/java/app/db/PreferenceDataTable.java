/*
 * Maps PreferenceData objects to and from the PreferenceData table for DBFlow. The table covers a
 * registration time, three nullable text settings (today, pop_key, pop_data), a use flag and two
 * long timestamps. Each ModelAdapter override casts the Model to PreferenceData and calls a typed
 * helper. Inserts let SQLite assign idx; updateAutoIncrement stores the new id in rowIndex, and
 * exists and getPrimaryModelWhere key on that rowIndex.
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
 * 설정 값 테이블
 * 
 * */
public final class PreferenceDataTable extends ModelAdapter {

    @Override public Model newInstance()
    {
        return newEntity();
    }

    /**
     * Each of the three text fields is written as an explicit NULL when null, so the map always
     * holds all eight keys, idx included.
     */
    public final void toContentValues(android.content.ContentValues values, PreferenceData entity)
    {
        values.put("idx", Long.valueOf(entity.rowIndex));
        values.put("regtime", Integer.valueOf(entity.regTime));
        if (entity.today != null)
            values.put("today", entity.today);
        else
            values.putNull("today");
        if (entity.popKey != null)
            values.put("pop_key", entity.popKey);
        else
            values.putNull("pop_key");
        if (entity.popData != null)
            values.put("pop_data", entity.popData);
        else
            values.putNull("pop_data");
        values.put("set_use", Integer.valueOf(entity.setUse));
        // last_on_time and last_present_time are boxed as Long, so the full 64-bit values are
        // kept, unlike regtime, which is an int.
        values.put("last_on_time", Long.valueOf(entity.lastOnTime));
        values.put("last_present_time", Long.valueOf(entity.lastPresentTime));
    }

    @Override
    public void bindToContentValues(ContentValues values, Model entity) {
        toContentValues(values, (PreferenceData) entity);
    }

    /**
     * Columns the cursor lacks (index -1) leave their fields unchanged, and a text column holding
     * NULL sets its field to null.
     */
    public void fromCursor(Cursor cursor, PreferenceData entity) {
        int index1 = cursor.getColumnIndex("idx");
        if (index1 != -1)
            entity.rowIndex = cursor.getLong(index1);
        int index2 = cursor.getColumnIndex("regtime");
        if (index2 != -1)
            entity.regTime = cursor.getInt(index2);
        int index3 = cursor.getColumnIndex("today");
        if (index3 != -1)
            if (cursor.isNull(index3))
                entity.today = null;
            else
                entity.today = cursor.getString(index3);
        int index4 = cursor.getColumnIndex("pop_key");
        if (index4 != -1)
            if (cursor.isNull(index4))
                entity.popKey = null;
            else
                entity.popKey = cursor.getString(index4);
        int index5 = cursor.getColumnIndex("pop_data");
        if (index5 != -1)
            if (cursor.isNull(index5))
                entity.popData = null;
            else
                entity.popData = cursor.getString(index5);
        int index6 = cursor.getColumnIndex("set_use");
        if (index6 != -1)
            entity.setUse = cursor.getInt(index6);

        // Read with getLong to match the long fields and keep their full range.
        int index7 = cursor.getColumnIndex("last_on_time");
        if (index7 != -1)
            entity.lastOnTime = cursor.getLong(index7);

        int index8 = cursor.getColumnIndex("last_present_time");
        if (index8 != -1)
            entity.lastPresentTime = cursor.getLong(index8);
    }

    @Override
    public void loadFromCursor(Cursor cursor, Model entity) {
        fromCursor(cursor, (PreferenceData) entity);
    }

    /**
     * The seven placeholders follow this column order, with idx left to AUTOINCREMENT;
     * bindStatement must bind in the same order.
     */
    @Override
    protected final String getInsertStatementQuery()
    {
        return "INSERT INTO `PreferenceData` (`REGTIME`, `TODAY`, `POP_KEY`, `POP_DATA`, `SET_USE`, `LAST_ON_TIME`, `LAST_PRESENT_TIME`) VALUES (?, ?, ?, ?, ?, ?, ?)";
    }


    /**
     * Positions are 1 regtime, 2 today, 3 pop_key, 4 pop_data, 5 set_use, 6 last_on_time and 7
     * last_present_time; null text fields are bound as NULL.
     */
    public void bindStatement(SQLiteStatement statement, PreferenceData entity) {
        statement.bindLong(1, (long) entity.regTime);
        if (entity.today != null)
            statement.bindString(2, entity.today);
        else
            statement.bindNull(2);
        if (entity.popKey != null)
            statement.bindString(3, entity.popKey);
        else
            statement.bindNull(3);
        if (entity.popData != null)
            statement.bindString(4, entity.popData);
        else
            statement.bindNull(4);
        statement.bindLong(5, (long) entity.setUse);
        statement.bindLong(6, (long) entity.lastOnTime);
        statement.bindLong(7, (long) entity.lastPresentTime);
    }

    @Override
    public void bindToStatement(SQLiteStatement statement, Model entity) {
        bindStatement(statement, (PreferenceData) entity);
    }

    public void setRowIndex(PreferenceData entity, long id) {
        entity.rowIndex = id;
    }

    @Override
    public void updateAutoIncrement(Model entity, long id) {
        setRowIndex((PreferenceData) entity, id);
    }

    /**
     * A rowIndex of 0, the default for a PreferenceData created with new, is treated as not yet
     * stored.
     */
    public boolean hasRowIndex(PreferenceData entity) {
        return entity.rowIndex > 0L;
    }



    @Override
    public long getAutoIncrementingId(Model entity) {
        return getRowIndex((PreferenceData) entity);
    }


    public long getRowIndex(PreferenceData entity) {
        return entity.rowIndex;
    }

    @Override
    public Class<PreferenceData> getModelClass() {
        return PreferenceData.class;
    }




    /**
     * Builds the condition idx = rowIndex; for example, idx = 1 for the first row SQLite assigned.
     */
    public ConditionQueryBuilder<PreferenceData> getPrimaryKey(PreferenceData entity) {
        return new ConditionQueryBuilder<PreferenceData>(PreferenceData.class,
                Condition.column("idx").is(Long.valueOf(entity.rowIndex)));
    }



    @Override
    public String getTableName() {
        return "PreferenceData";
    }

    @Override
    public String getAutoIncrementingColumnName() {
        return "idx";
    }



    @Override
    public boolean exists(Model entity) {
        return hasRowIndex((PreferenceData) entity);
    }




    @Override
    public ConditionQueryBuilder getPrimaryModelWhere(Model entity) {
        return getPrimaryKey((PreferenceData) entity);
    }

    /**
     * IF NOT EXISTS keeps an existing table and its rows. The column names here must match those
     * in toContentValues, fromCursor and the insert statement.
     */
    @Override
    public String getCreationQuery() {
        return "CREATE TABLE IF NOT EXISTS `PreferenceData`(`idx` INTEGER PRIMARY KEY AUTOINCREMENT, `regtime` INTEGER, `today` TEXT, `pop_key` TEXT, `pop_data` TEXT, `set_use` INTEGER, `last_on_time` INTEGER, `last_present_time` INTEGER);";
    }


    public final PreferenceData newEntity() {
        return new PreferenceData();
    }
}
