/*
 * Maps ActionRecord objects to and from the ContentsActionStoreLog SQLite table for DBFlow. The
 * table holds per-content view and click counters, the time of the last view and click, and a
 * registration time. Each typed helper (toContentValues, fromCursor, bindStatement, setRowIndex,
 * getRowIndex, hasRowIndex, getPrimaryKey) is called by a ModelAdapter override that first casts
 * the generic Model to ActionRecord, so passing any other Model type throws ClassCastException.
 * The auto-increment idx column is the key: inserts leave it out, updateAutoIncrement writes the
 * generated value back into id, and exists and getPrimaryModelWhere rely on that id.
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
 * 콘텐츠 관련 액션 로그 테이블
 * 
 * */
public final class ContentsActionStoreLogTable extends ModelAdapter {

    /**
     * Hands the framework an empty ActionRecord from newEntity, for example for fromCursor to
     * fill.
     */
    @Override public Model newInstance()
    {
        return newEntity();
    }

    /**
     * Writes all seven columns, including idx, which the insert statement leaves out; a null
     * contentsIdx becomes an explicit SQL NULL rather than a missing key.
     */
    public final void toContentValues(android.content.ContentValues values, ActionRecord entity)
    {
        values.put("idx", Long.valueOf(entity.id));
        if (entity.contentsIdx != null)
            values.put("contents_idx", entity.contentsIdx);
        else
            values.putNull("contents_idx");
        values.put("view_count", Integer.valueOf(entity.viewCount));
        values.put("last_view_time", Integer.valueOf(entity.lastViewTime));
        values.put("click_count", Integer.valueOf(entity.clickCount));
        values.put("last_click_time", Integer.valueOf(entity.lastClickTime));
        values.put("regtime", Integer.valueOf(entity.registerTime));
    }

    @Override
    public void bindToContentValues(ContentValues values, Model entity) {
        toContentValues(values, (ActionRecord) entity);
    }

    /**
     * Reads only the columns the cursor actually has: getColumnIndex returns -1 for an absent
     * column, so a query selecting just idx and view_count leaves every other field of entity as
     * it was.
     */
    public void fromCursor(Cursor cursor, ActionRecord entity) {
        int index1 = cursor.getColumnIndex("idx");
        if (index1 != -1)
            entity.id = cursor.getLong(index1);
        int index2 = cursor.getColumnIndex("contents_idx");
        // A NULL contents_idx is stored as a null field, matching how toContentValues and
        // bindStatement write a null back.
        if (index2 != -1)
            if (cursor.isNull(index2))
                entity.contentsIdx = null;
            else
                entity.contentsIdx = cursor.getString(index2);
        int index3 = cursor.getColumnIndex("view_count");
        if (index3 != -1)
            entity.viewCount = cursor.getInt(index3);

        int index4 = cursor.getColumnIndex("last_view_time");
        if (index4 != -1)
            entity.lastViewTime = cursor.getInt(index4);

        int index5 = cursor.getColumnIndex("click_count");
        if (index5 != -1)
            entity.clickCount = cursor.getInt(index5);

        int index6 = cursor.getColumnIndex("last_click_time");
        if (index6 != -1)
            entity.lastClickTime = cursor.getInt(index6);

        int index7 = cursor.getColumnIndex("regtime");
        if (index7 != -1)
            entity.registerTime = cursor.getInt(index7);

    }

    @Override
    public void loadFromCursor(Cursor cursor, Model entity) {
        fromCursor(cursor, (ActionRecord) entity);
    }

    /**
     * idx is omitted so SQLite assigns it through AUTOINCREMENT, and the six placeholders follow
     * this column order, which bindStatement must match. The uppercase names still match the
     * lowercase columns because SQLite identifiers are case-insensitive.
     */
    @Override
    protected final String getInsertStatementQuery()
    {
        return "INSERT INTO `ContentsActionStoreLog` (`CONTENTS_IDX`, `VIEW_COUNT`, `LAST_VIEW_TIME`, `CLICK_COUNT`, `LAST_CLICK_TIME`, `REGTIME`) VALUES (?, ?, ?, ?, ?, ?)";
    }


    /**
     * Binds by 1-based position to match getInsertStatementQuery: 1 contents_idx, 2 view_count, 3
     * last_view_time, 4 click_count, 5 last_click_time, 6 regtime. Reordering either side stores
     * values in the wrong columns without any error.
     */
    public void bindStatement(SQLiteStatement statement, ActionRecord entity) {
        if (entity.contentsIdx != null)
            statement.bindString(1, entity.contentsIdx);
        else
            statement.bindNull(1);
        statement.bindLong(2, (long) entity.viewCount);
        statement.bindLong(3, (long) entity.lastViewTime);
        statement.bindLong(4, (long) entity.clickCount);
        statement.bindLong(5, (long) entity.lastClickTime);
        statement.bindLong(6, (long) entity.registerTime);
    }

    @Override
    public void bindToStatement(SQLiteStatement statement, Model entity) {
        bindStatement(statement, (ActionRecord) entity);
    }

    public void setRowIndex(ActionRecord entity, long id) {
        entity.id = id;
    }

    @Override
    public void updateAutoIncrement(Model entity, long id) {
        setRowIndex((ActionRecord) entity, id);
    }

    /**
     * Treats only a positive id as a saved row, so an id of 0 or below makes exists return false
     * without querying the database.
     */
    public boolean hasRowIndex(ActionRecord entity) {
        return entity.id > 0L;
    }



    @Override
    public long getAutoIncrementingId(Model entity) {
        return getRowIndex((ActionRecord) entity);
    }


    public long getRowIndex(ActionRecord entity) {
        return entity.id;
    }

    @Override
    public Class<ActionRecord> getModelClass() {
        return ActionRecord.class;
    }




    /**
     * Builds the condition idx = entity.id; for example, id 42 yields idx = 42. It only matches a
     * row after the id has been set.
     */
    public ConditionQueryBuilder<ActionRecord> getPrimaryKey(ActionRecord entity) {
        return new ConditionQueryBuilder<ActionRecord>(ActionRecord.class,
                Condition.column("idx").is(Long.valueOf(entity.id)));
    }



    @Override
    public String getTableName() {
        return "ContentsActionStoreLog";
    }

    @Override
    public String getAutoIncrementingColumnName() {
        return "idx";
    }



    @Override
    public boolean exists(Model entity) {
        return hasRowIndex((ActionRecord) entity);
    }




    @Override
    public ConditionQueryBuilder getPrimaryModelWhere(Model entity) {
        return getPrimaryKey((ActionRecord) entity);
    }

    /**
     * Column names here must match those in toContentValues and fromCursor. IF NOT EXISTS makes
     * repeated calls harmless once the table exists.
     */
    @Override
    public String getCreationQuery() {
        return "CREATE TABLE IF NOT EXISTS `ContentsActionStoreLog`(`idx` INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "`contents_idx` TEXT, "
                + "`view_count` INTEGER, "
                + "`last_view_time` INTEGER, "
                + "`click_count` INTEGER, "
                + "`last_click_time` INTEGER, "
                + "`regtime` INTEGER"
                + ");"
                ;
    }


    public final ActionRecord newEntity() {
        return new ActionRecord();
    }
}
