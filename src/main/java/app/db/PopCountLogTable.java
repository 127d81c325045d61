/*
 * Maps PopCountLog objects to and from the PopCountLog table for DBFlow, using the columns idx,
 * regtime, count and set_use. Each ModelAdapter override casts the Model to PopCountLog and
 * delegates to a typed helper, and most of these helpers are final. Inserts omit idx;
 * updateAutoIncrement puts the generated id into rowIndex, and exists and the primary-key
 * condition read it from there.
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
 * 팝 카운트 로그 테이블
 * 
 * */
public final class PopCountLogTable extends ModelAdapter {

    /**
     * The new object already carries the current seconds in regTime and a setUse of 1 from its
     * field initializers; fromCursor overwrites these for each column present.
     */
    @Override public Model newInstance()
    {
        return newEntity();
    }

    public final void toContentValues(android.content.ContentValues values, PopCountLog entity)
    {
        values.put("idx", Long.valueOf(entity.rowIndex));
        values.put("regtime", Integer.valueOf(entity.regTime));
        values.put("count", Integer.valueOf(entity.count));
        values.put("set_use", Integer.valueOf(entity.setUse));
    }

    @Override
    public void bindToContentValues(ContentValues values, Model entity) {
        toContentValues(values, (PopCountLog) entity);
    }

    /**
     * All four columns are read as numbers with no NULL check. A column absent from the cursor
     * (index -1) keeps the initial value, such as regTime at creation time or setUse 1.
     */
    public final void fromCursor(Cursor cursor, PopCountLog entity) {
        int index1 = cursor.getColumnIndex("idx");
        if (index1 != -1)
            entity.rowIndex = cursor.getLong(index1);

        int index2 = cursor.getColumnIndex("regtime");
        if (index2 != -1)
            entity.regTime = cursor.getInt(index2);

        int index3 = cursor.getColumnIndex("count");
        if (index3 != -1)
            entity.count = cursor.getInt(index3);

        int index4 = cursor.getColumnIndex("set_use");
        if (index4 != -1)
            entity.setUse = cursor.getInt(index4);
    }

    @Override
    public void loadFromCursor(Cursor cursor, Model entity) {
        fromCursor(cursor, (PopCountLog) entity);
    }

    /**
     * Three placeholders in the order regtime, count, set_use, which bindStatement binds as
     * positions 1, 2 and 3; idx is left for SQLite to assign.
     */
    @Override
    protected final String getInsertStatementQuery()
    {
        return "INSERT INTO `PopCountLog` (`REGTIME`, `COUNT`, `SET_USE`) VALUES (?, ?, ?)";
    }


    public final void bindStatement(SQLiteStatement statement, PopCountLog entity) {
        statement.bindLong(1, (long) entity.regTime);
        statement.bindLong(2, (long) entity.count);
        statement.bindLong(3, (long) entity.setUse);
    }

    @Override
    public void bindToStatement(SQLiteStatement statement, Model entity) {
        bindStatement(statement, (PopCountLog) entity);
    }

    public final void setRowIndex(PopCountLog entity, long id) {
        entity.rowIndex = id;
    }

    @Override
    public void updateAutoIncrement(Model entity, long id) {
        setRowIndex((PopCountLog) entity, id);
    }

    /**
     * Only a rowIndex above 0 counts as stored, so a new PopCountLog with rowIndex 0 is treated as
     * not existing, and no query is made.
     */
    public final boolean hasRowIndex(PopCountLog entity) {
        return entity.rowIndex > 0L;
    }



    @Override
    public final long getAutoIncrementingId(Model entity) {
        return getRowIndex((PopCountLog) entity);
    }


    public final long getRowIndex(PopCountLog entity) {
        return entity.rowIndex;
    }

    @Override
    public final Class<PopCountLog> getModelClass() {
        return PopCountLog.class;
    }




    /**
     * Yields idx = rowIndex; for example, idx = 7 for a row saved with id 7.
     */
    public final ConditionQueryBuilder<PopCountLog> getPrimaryKey(PopCountLog entity) {
        return new ConditionQueryBuilder<PopCountLog>(PopCountLog.class,
                Condition.column("idx").is(Long.valueOf(entity.rowIndex)));
    }



    @Override
    public final String getTableName() {
        return "PopCountLog";
    }

    @Override
    public final String getAutoIncrementingColumnName() {
        return "idx";
    }



    @Override
    public final boolean exists(Model entity) {
        return hasRowIndex((PopCountLog) entity);
    }




    @Override
    public final ConditionQueryBuilder getPrimaryModelWhere(Model entity) {
        return getPrimaryKey((PopCountLog) entity);
    }

    /**
     * Keep these column names in sync with those used by toContentValues, fromCursor and the
     * insert statement.
     */
    @Override
    public final String getCreationQuery() {
        return "CREATE TABLE IF NOT EXISTS `PopCountLog`(`idx` INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "`regtime` INTEGER, "
                + "`count` INTEGER, "
                + "`set_use` INTEGER"
                + ");"
                ;
    }


    public final PopCountLog newEntity() {
        return new PopCountLog();
    }
}
