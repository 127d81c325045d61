/*
 * Maps MissionCompleteLog objects to and from rows of the SQLite table SetMissionData for the
 * DBFlow library. getCreationQuery defines the table. getInsertStatementQuery and bindToStatement
 * together fill an insert, bindToContentValues writes the whole row as named values, and
 * loadFromCursor copies a result row back into a model. The idx column is the autoincrement key:
 * SQLite assigns it on insert, updateAutoIncrement stores it in rowIndex, and exists and
 * getPrimaryModelWhere read it back to decide whether the model has a row and to target that row.
 * Each Model overload casts and forwards to its typed twin, so passing any other model type throws
 * ClassCastException.
 */
package app.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import com.raizlabs.android.dbflow.sql.builder.Condition;
import com.raizlabs.android.dbflow.sql.builder.ConditionQueryBuilder;
import com.raizlabs.android.dbflow.structure.Model;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

public final class SetMissionDataAdapter extends ModelAdapter {
    @Override
    protected final String getInsertStatementQuery() {
        // SQLite matches column names without regard to case, so these upper-case names address
        // the lower-case columns declared in getCreationQuery(). The order of the placeholders sets the bind
        // positions used in bindToStatement.
        return "INSERT INTO `SetMissionData` (`MISSION_IDX`, `REGTIME`, `COMPLETETIME`, `STATE`, `TYPE`, `APP_PACKAGE`, `TAKE_TIME_SEC`, `MISSION_KEY`, `POINT`) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)";
    }
    /**
     * Creates an empty model whose fields hold Java defaults, so rowIndex is 0 and exists reports
     * false until an insert or a cursor load sets it.
     */
    public final MissionCompleteLog newModel() {
        return new MissionCompleteLog();
    }
    /**
     * Unlike bindToStatement, this also writes idx, so the values describe the whole row. Column
     * names differ from field names in places: take_time_sec holds missionGroup and mission_key
     * holds missionName, and loadFromCursor reads them back the same way.
     */
    public final void bindToContentValues(ContentValues values, MissionCompleteLog model) {
        values.put("idx", Long.valueOf(model.rowIndex));
        // String fields become SQL NULL when null, while the int fields always get a value, 0 if
        // never set.
        if(model.missionIdx != null) {
            values.put("mission_idx", model.missionIdx);
        } else {
            values.putNull("mission_idx");
        }

        values.put("regtime", Integer.valueOf(model.regTime));
        values.put("completetime", Integer.valueOf(model.completeTime));
        values.put("state", Integer.valueOf(model.state));
        values.put("type", Integer.valueOf(model.missionType));
        if(model.appPackage != null) {
            values.put("app_package", model.appPackage);
        } else {
            values.putNull("app_package");
        }

        values.put("take_time_sec", Integer.valueOf(model.missionGroup));
        if(model.missionName != null) {
            values.put("mission_key", model.missionName);
        } else {
            values.putNull("mission_key");
        }

        values.put("point", Integer.valueOf(model.point));
    }

    @Override
    public final void bindToContentValues(ContentValues values, Model model) {
        bindToContentValues(values, (MissionCompleteLog) model);
    }

    /**
     * Each column is looked up by name and copied only if the cursor has it, so a cursor with
     * fewer columns leaves the other fields untouched instead of failing. A NULL text column
     * resets its field to null.
     */
    public final void loadFromCursor(Cursor cursor, MissionCompleteLog model) {
        int columnIndex = cursor.getColumnIndex("idx");
        if(columnIndex != -1) {
            model.rowIndex = cursor.getLong(columnIndex);
        }

        columnIndex = cursor.getColumnIndex("mission_idx");
        if(columnIndex != -1) {
            if(cursor.isNull(columnIndex)) {
                model.missionIdx = null;
            } else {
                model.missionIdx = cursor.getString(columnIndex);
            }
        }

        columnIndex = cursor.getColumnIndex("regtime");
        if(columnIndex != -1) {
            model.regTime = cursor.getInt(columnIndex);
        }

        columnIndex = cursor.getColumnIndex("completetime");
        if(columnIndex != -1) {
            model.completeTime = cursor.getInt(columnIndex);
        }

        columnIndex = cursor.getColumnIndex("state");
        if(columnIndex != -1) {
            model.state = cursor.getInt(columnIndex);
        }

        columnIndex = cursor.getColumnIndex("type");
        if(columnIndex != -1) {
            model.missionType = cursor.getInt(columnIndex);
        }

        columnIndex = cursor.getColumnIndex("app_package");
        if(columnIndex != -1) {
            if(cursor.isNull(columnIndex)) {
                model.appPackage = null;
            } else {
                model.appPackage = cursor.getString(columnIndex);
            }
        }

        columnIndex = cursor.getColumnIndex("take_time_sec");
        if(columnIndex != -1) {
            model.missionGroup = cursor.getInt(columnIndex);
        }

        columnIndex = cursor.getColumnIndex("mission_key");
        if(columnIndex != -1) {
            if(cursor.isNull(columnIndex)) {
                model.missionName = null;
            } else {
                model.missionName = cursor.getString(columnIndex);
            }
        }

        columnIndex = cursor.getColumnIndex("point");
        if(columnIndex != -1) {
            model.point = cursor.getInt(columnIndex);
        }
    }

    @Override
    public final void loadFromCursor(Cursor cursor, Model model) {
        loadFromCursor(cursor, (MissionCompleteLog) model);
    }

    @Override
    public final Class<MissionCompleteLog> getModelClass() {
        return MissionCompleteLog.class;
    }
    @Override
    public final String getTableName() {
        return "SetMissionData";
    }

    /**
     * Called with the key SQLite assigned to the newly inserted row, so the object can later be
     * updated or deleted by that key.
     */
    public final void updateAutoIncrement(MissionCompleteLog model, long id) {
        model.rowIndex = id;
    }

    @Override
    public final void updateAutoIncrement(Model model, long id) {
        updateAutoIncrement((MissionCompleteLog) model, id);
    }

    public final long getAutoIncrementingId(MissionCompleteLog model) {
        return model.rowIndex;
    }

    @Override
    public final long getAutoIncrementingId(Model model) {
        return getAutoIncrementingId((MissionCompleteLog) model);
    }

    @Override
    public final String getAutoIncrementingColumnName() {
        return "idx";
    }

    /**
     * Any rowIndex of 0 or below counts as not stored; a model whose row was deleted but still
     * holds its old key still counts as stored.
     */
    public final boolean exists(MissionCompleteLog model) {
        return model.rowIndex > 0L;
    }

    @Override
    public final boolean exists(Model model) {
        return exists((MissionCompleteLog) model);
    }

    /**
     * Builds the condition idx = rowIndex; with rowIndex 0 it matches no row, since AUTOINCREMENT
     * keys start at 1.
     */
    public final ConditionQueryBuilder<MissionCompleteLog> getPrimaryModelWhere(MissionCompleteLog model) {
        return new ConditionQueryBuilder<>(MissionCompleteLog.class, Condition.column("idx").is(Long.valueOf(model.rowIndex)));
    }

    @Override
    public final ConditionQueryBuilder getPrimaryModelWhere(Model model) {
        return getPrimaryModelWhere((MissionCompleteLog) model);
    }

    /**
     * IF NOT EXISTS makes this a no-op when the table is already there, so a column changed here
     * does not alter a table that already exists.
     */
    @Override
    public final String getCreationQuery() {
        return "CREATE TABLE IF NOT EXISTS `SetMissionData`(`idx` INTEGER PRIMARY KEY AUTOINCREMENT, `mission_idx` TEXT, `regtime` INTEGER, `completetime` INTEGER, `state` INTEGER, `type` INTEGER, `app_package` TEXT, `take_time_sec` INTEGER, `mission_key` TEXT, `point` INTEGER);";
    }

    /**
     * Positions 1 to 9 follow the column list in getInsertStatementQuery(). idx is not bound, so SQLite assigns it.
     * Reordering either side shifts every value into the wrong column.
     */
    public final void bindToStatement(SQLiteStatement statement, MissionCompleteLog model) {
        // Every position from 1 to 9 gets a value on each call, with NULL standing in for a null
        // string, so no position is left holding an earlier binding.
        if(model.missionIdx != null) {
            statement.bindString(1, model.missionIdx);
        } else {
            statement.bindNull(1);
        }
        statement.bindLong(2, (long) model.regTime);
        statement.bindLong(3, (long) model.completeTime);
        statement.bindLong(4, (long) model.state);
        statement.bindLong(5, (long) model.missionType);
        if(model.appPackage != null) {
            statement.bindString(6, model.appPackage);
        } else {
            statement.bindNull(6);
        }

        statement.bindLong(7, (long) model.missionGroup);
        if(model.missionName != null) {
            statement.bindString(8, model.missionName);
        } else {
            statement.bindNull(8);
        }

        statement.bindLong(9, (long) model.point);
    }

    @Override
    public final void bindToStatement(SQLiteStatement statement, Model model) {
        bindToStatement(statement, (MissionCompleteLog) model);
    }

    /**
     * DBFlow's untyped factory; it returns the same kind of empty model as newModel.
     */
    @Override
    public final Model newInstance() {
        return this.newModel();
    }
}
