/*
 * Maps TodayAndAverageData objects to rows of the SQLite table TodayAndAverageData for DBFlow.
 * Inserts go through getInsertStatementQuery and bindToStatement, full-row writes through
 * bindToContentValues, and reads through loadFromCursor; the Model overloads cast to
 * TodayAndAverageData and forward. SQLite assigns the idx key on insert, updateAutoIncrement
 * copies it into the model, and exists and getPrimaryModelWhere use it to find that row again.
 * YDatabaseManager also queries this table with raw SQL by column name, so the names here are
 * relied on there too.
 */
package app.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import com.raizlabs.android.dbflow.sql.builder.Condition;
import com.raizlabs.android.dbflow.sql.builder.ConditionQueryBuilder;
import com.raizlabs.android.dbflow.structure.Model;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

public final class TodayAndAverageDataAdapter extends ModelAdapter {
    @Override
    protected final String getInsertStatementQuery() {
        // idx is left out so SQLite assigns it; the upper-case names match the lower-case columns
        // because SQLite ignores case in column names.
        return "INSERT INTO `TodayAndAverageData` (`DAYCODE`, `TODAY_BANGCHI_TIME`, `TODAY_BANGCHI_POINT`, `EARNED_TODAY_MISSION_POINT`, `IS_WINDOW_ON`) VALUES (?, ?, ?, ?, ?)";
    }
    public final TodayAndAverageData newModel() {
        return new TodayAndAverageData();
    }
    /**
     * Every int field is written even when its setter was never called, so a row saved for one
     * figure carries 0 in the other three.
     */
    public final void bindToContentValues(ContentValues values, TodayAndAverageData model) {
        values.put("idx", Long.valueOf(model.idx));
        values.put("daycode", Integer.valueOf(model.daycode));
        values.put("today_bangchi_time", Integer.valueOf(model.todayBangchiTime));
        values.put("today_bangchi_point", Integer.valueOf(model.todayBangchiPoint));
        values.put("earned_today_mission_point", Integer.valueOf(model.earnedTodayMissionPoint));
        if(model.isWindowOn != null) {
            values.put("is_window_on", model.isWindowOn);
        } else {
            values.putNull("is_window_on");
        }
    }

    @Override
    public final void bindToContentValues(ContentValues values, Model model) {
        bindToContentValues(values, (TodayAndAverageData) model);
    }

    /**
     * Fields whose column is missing from the cursor keep their current values; a NULL
     * is_window_on resets the field to null.
     */
    public final void loadFromCursor(Cursor cursor, TodayAndAverageData model) {
        int columnIndex = cursor.getColumnIndex("idx");
        if(columnIndex != -1) {
            model.idx = cursor.getLong(columnIndex);
        }

        columnIndex = cursor.getColumnIndex("daycode");
        if(columnIndex != -1) {
            model.daycode = cursor.getInt(columnIndex);
        }

        columnIndex = cursor.getColumnIndex("today_bangchi_time");
        if(columnIndex != -1) {
            model.todayBangchiTime = cursor.getInt(columnIndex);
        }

        columnIndex = cursor.getColumnIndex("today_bangchi_point");
        if(columnIndex != -1) {
            model.todayBangchiPoint = cursor.getInt(columnIndex);
        }

        columnIndex = cursor.getColumnIndex("earned_today_mission_point");
        if(columnIndex != -1) {
            model.earnedTodayMissionPoint = cursor.getInt(columnIndex);
        }

        columnIndex = cursor.getColumnIndex("is_window_on");
        if(columnIndex != -1) {
            if(cursor.isNull(columnIndex)) {
                model.isWindowOn = null;
            } else {
                model.isWindowOn = cursor.getString(columnIndex);
            }
        }
    }

    @Override
    public final void loadFromCursor(Cursor cursor, Model model) {
        loadFromCursor(cursor, (TodayAndAverageData) model);
    }

    @Override
    public final Class<TodayAndAverageData> getModelClass() {
        return TodayAndAverageData.class;
    }
    @Override
    public final String getTableName() {
        return "TodayAndAverageData";
    }

    /**
     * Receives the key SQLite picked for the inserted row.
     */
    public final void updateAutoIncrement(TodayAndAverageData model, long id) {
        model.idx = id;
    }

    @Override
    public final void updateAutoIncrement(Model model, long id) {
        updateAutoIncrement((TodayAndAverageData) model, id);
    }

    public final long getAutoIncrementingId(TodayAndAverageData model) {
        return model.idx;
    }

    @Override
    public final long getAutoIncrementingId(Model model) {
        return getAutoIncrementingId((TodayAndAverageData) model);
    }

    @Override
    public final String getAutoIncrementingColumnName() {
        return "idx";
    }

    /**
     * A fresh object has idx 0 and counts as not stored; each save helper in YDatabaseManager
     * builds a fresh object, so every call adds a new row rather than updating one.
     */
    public final boolean exists(TodayAndAverageData model) {
        return model.idx > 0L;
    }

    @Override
    public final boolean exists(Model model) {
        return exists((TodayAndAverageData) model);
    }

    /**
     * Matches on idx only; daycode and the other fields play no part in finding the row.
     */
    public final ConditionQueryBuilder<TodayAndAverageData> getPrimaryModelWhere(TodayAndAverageData model) {
        return new ConditionQueryBuilder<>(TodayAndAverageData.class, Condition.column("idx").is(Long.valueOf(model.idx)));
    }

    @Override
    public final ConditionQueryBuilder getPrimaryModelWhere(Model model) {
        return getPrimaryModelWhere((TodayAndAverageData) model);
    }

    @Override
    public final String getCreationQuery() {
        // daycode has no uniqueness rule, so one day can hold many rows, and the per-day totals
        // come from summing them.
        return "CREATE TABLE IF NOT EXISTS `TodayAndAverageData`(`idx` INTEGER PRIMARY KEY AUTOINCREMENT, `daycode` INTEGER, `today_bangchi_time` INTEGER, `today_bangchi_point` INTEGER, `earned_today_mission_point` INTEGER, `is_window_on` TEXT);";
    }

    /**
     * Positions follow getInsertStatementQuery(): daycode is 1 and is_window_on is 5. A null isWindowOn binds NULL, and
     * YDatabaseManager.isWindowOn filters those rows out.
     */
    public final void bindToStatement(SQLiteStatement statement, TodayAndAverageData model) {
        statement.bindLong(1, (long) model.daycode);
        statement.bindLong(2, (long) model.todayBangchiTime);
        statement.bindLong(3, (long) model.todayBangchiPoint);
        statement.bindLong(4, (long) model.earnedTodayMissionPoint);
        if(model.isWindowOn != null) {
            statement.bindString(5, model.isWindowOn);
        } else {
            statement.bindNull(5);
        }
    }

    @Override
    public final void bindToStatement(SQLiteStatement statement, Model model) {
        bindToStatement(statement, (TodayAndAverageData) model);
    }

    @Override
    public final Model newInstance() {
        return this.newModel();
    }
}
