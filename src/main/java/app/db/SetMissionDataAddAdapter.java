/*
 * Maps SetMissionDataAdd objects to rows of the three-column SQLite table SetMissionDataAdd for
 * DBFlow, in the same pattern as SetMissionDataAdapter: inserts go through bindToStatement,
 * full-row values through bindToContentValues and reads through loadFromCursor. The autoincrement
 * idx links the pieces: SQLite picks it on insert, updateAutoIncrement stores it in the model, and
 * exists and getPrimaryModelWhere use it to find the row again. The Model overloads cast and
 * forward, so any other model type throws ClassCastException.
 */
package app.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;
import com.raizlabs.android.dbflow.sql.builder.Condition;
import com.raizlabs.android.dbflow.sql.builder.ConditionQueryBuilder;
import com.raizlabs.android.dbflow.structure.Model;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

public final class SetMissionDataAddAdapter extends ModelAdapter {
    @Override
    protected final String getInsertStatementQuery() {
        // idx is left out of the column list so SQLite assigns it; the upper-case names still
        // match the lower-case columns because SQLite compares column names without regard to
        // case.
        return "INSERT INTO `SetMissionDataAdd` (`MISSION_IDX`, `COMPLETETIME`) VALUES (?, ?)";
    }
    public final SetMissionDataAdd newModel() {
        return new SetMissionDataAdd();
    }
    /**
     * Writes idx too, so the values carry the key; a null missionIdx is stored as SQL NULL rather
     * than skipped.
     */
    public final void bindToContentValues(ContentValues values, SetMissionDataAdd model) {
        values.put("idx", Long.valueOf(model.idx));
        if(model.missionIdx != null) {
            values.put("mission_idx", model.missionIdx);
        } else {
            values.putNull("mission_idx");
        }

        values.put("completetime", Integer.valueOf(model.completeTime));
    }

    @Override
    public final void bindToContentValues(ContentValues values, Model model) {
        bindToContentValues(values, (SetMissionDataAdd) model);
    }

    /**
     * Columns absent from the cursor leave their fields as they were, so a cursor with only some
     * of the columns is read without error.
     */
    public final void loadFromCursor(Cursor cursor, SetMissionDataAdd model) {
        int columnIndex = cursor.getColumnIndex("idx");
        if(columnIndex != -1) {
            model.idx = cursor.getLong(columnIndex);
        }

        columnIndex = cursor.getColumnIndex("mission_idx");
        if(columnIndex != -1) {
            if(cursor.isNull(columnIndex)) {
                model.missionIdx = null;
            } else {
                model.missionIdx = cursor.getString(columnIndex);
            }
        }

        columnIndex = cursor.getColumnIndex("completetime");
        if(columnIndex != -1) {
            model.completeTime = cursor.getInt(columnIndex);
        }
    }

    @Override
    public final void loadFromCursor(Cursor cursor, Model model) {
        loadFromCursor(cursor, (SetMissionDataAdd) model);
    }

    @Override
    public final Class<SetMissionDataAdd> getModelClass() {
        return SetMissionDataAdd.class;
    }
    @Override
    public final String getTableName() {
        return "SetMissionDataAdd";
    }

    public final void updateAutoIncrement(SetMissionDataAdd model, long id) {
        model.idx = id;
    }

    @Override
    public final void updateAutoIncrement(Model model, long id) {
        updateAutoIncrement((SetMissionDataAdd) model, id);
    }

    public final long getAutoIncrementingId(SetMissionDataAdd model) {
        return model.idx;
    }

    @Override
    public final long getAutoIncrementingId(Model model) {
        return getAutoIncrementingId((SetMissionDataAdd) model);
    }

    @Override
    public final String getAutoIncrementingColumnName() {
        return "idx";
    }

    /**
     * Only a positive idx counts as stored; a new SetMissionDataAdd starts at 0, so its first save
     * inserts a row.
     */
    public final boolean exists(SetMissionDataAdd model) {
        return model.idx > 0L;
    }

    @Override
    public final boolean exists(Model model) {
        return exists((SetMissionDataAdd) model);
    }

    public final ConditionQueryBuilder<SetMissionDataAdd> getPrimaryModelWhere(SetMissionDataAdd model) {
        return new ConditionQueryBuilder<>(SetMissionDataAdd.class, Condition.column("idx").is(Long.valueOf(model.idx)));
    }

    @Override
    public final ConditionQueryBuilder getPrimaryModelWhere(Model model) {
        return getPrimaryModelWhere((SetMissionDataAdd) model);
    }

    @Override
    public final String getCreationQuery() {
        // completetime has no default in the table, but every insert binds it, and records made
        // from a Mission bind 0.
        return "CREATE TABLE IF NOT EXISTS `SetMissionDataAdd`(`idx` INTEGER PRIMARY KEY AUTOINCREMENT, `mission_idx` TEXT, `completetime` INTEGER);";
    }

    /**
     * Position 1 is mission_idx and position 2 is completetime, in the order listed in getInsertStatementQuery().
     */
    public final void bindToStatement(SQLiteStatement statement, SetMissionDataAdd model) {
        if(model.missionIdx != null) {
            statement.bindString(1, model.missionIdx);
        } else {
            statement.bindNull(1);
        }

        statement.bindLong(2, (long) model.completeTime);
    }

    @Override
    public final void bindToStatement(SQLiteStatement statement, Model model) {
        bindToStatement(statement, (SetMissionDataAdd) model);
    }

    @Override
    public final Model newInstance() {
        return this.newModel();
    }
}
