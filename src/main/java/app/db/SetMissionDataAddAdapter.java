package app.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

/**
 * Maps SetMissionDataAdd to its table. saveMission adds one row per call, and completetime stays 0
 * until completeSetMission fills it.
 */
public final class SetMissionDataAddAdapter extends com.b.a.a.g.i {
    @Override
    protected final String i() {
        // Column names are matched case-insensitively. idx is omitted so AUTOINCREMENT assigns it,
        // and the placeholder order sets the bind positions in bindToStatement.
        return "INSERT INTO `SetMissionDataAdd` (`MISSION_IDX`, `COMPLETETIME`) VALUES (?, ?)";
    }
    public final SetMissionDataAdd newModel() {
        return new SetMissionDataAdd();
    }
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
    public final void a(ContentValues values, com.b.a.a.g.h model) {
        bindToContentValues(values, (SetMissionDataAdd) model);
    }

    /**
     * A column absent from the cursor is skipped, and its field keeps the value it already had.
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
    public final void a(Cursor cursor, com.b.a.a.g.h model) {
        loadFromCursor(cursor, (SetMissionDataAdd) model);
    }

    @Override
    public final Class<SetMissionDataAdd> b() {
        return SetMissionDataAdd.class;
    }
    @Override
    public final String c() {
        return "SetMissionDataAdd";
    }

    /**
     * Takes the key assigned on insert, which exists and getPrimaryModelWhere rely on.
     */
    public final void updateAutoIncrement(SetMissionDataAdd model, long id) {
        model.idx = id;
    }

    @Override
    public final void a(com.b.a.a.g.h model, long id) {
        updateAutoIncrement((SetMissionDataAdd) model, id);
    }

    public final long getAutoIncrementingId(SetMissionDataAdd model) {
        return model.idx;
    }

    @Override
    public final long e(com.b.a.a.g.h model) {
        return getAutoIncrementingId((SetMissionDataAdd) model);
    }

    @Override
    public final String e() {
        return "idx";
    }

    /**
     * Keys start at 1, so 0 marks a model that has no row yet.
     */
    public final boolean exists(SetMissionDataAdd model) {
        return model.idx > 0L;
    }

    @Override
    public final boolean f(com.b.a.a.g.h model) {
        return exists((SetMissionDataAdd) model);
    }

    public final com.b.a.a.f.a.c_2<SetMissionDataAdd> getPrimaryModelWhere(SetMissionDataAdd model) {
        return new com.b.a.a.f.a.c_2<>(SetMissionDataAdd.class, com.b.a.a.f.a.b_2.a("idx").a(Long.valueOf(model.idx)));
    }

    @Override
    public final com.b.a.a.f.a.c_2 g(com.b.a.a.g.h model) {
        return getPrimaryModelWhere((SetMissionDataAdd) model);
    }

    @Override
    public final String h() {
        return "CREATE TABLE IF NOT EXISTS `SetMissionDataAdd`(`idx` INTEGER PRIMARY KEY AUTOINCREMENT, `mission_idx` TEXT, `completetime` INTEGER);";
    }

    /**
     * Position 1 is mission_idx and position 2 is completetime, in the order listed in i().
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
    public final void a(SQLiteStatement statement, com.b.a.a.g.h model) {
        bindToStatement(statement, (SetMissionDataAdd) model);
    }

    @Override
    public final com.b.a.a.g.h a() {
        return this.newModel();
    }
}
