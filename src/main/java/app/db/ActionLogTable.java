/*
 * Maps ActionLog objects to and from the ContentsActionLog SQLite table for DBFlow. The schema,
 * the positional insert binds and the named ContentValues and cursor keys each repeat the same
 * seven columns, so a column change must be made in all of them together. The id field mirrors the
 * auto-incremented idx key: it starts at zero, is set through updateAutoIncrement, and drives both
 * exists and the primary-key condition.
 */
package app.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.raizlabs.android.dbflow.sql.builder.Condition;
import com.raizlabs.android.dbflow.sql.builder.ConditionQueryBuilder;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

public final class ActionLogTable extends ModelAdapter<ActionLog>
{
    // Create table SQL
    @Override
    public String getCreationQuery()
    {
        // IF NOT EXISTS makes repeated creation harmless. Column names here must stay in line with
        // the keys used in bindToContentValues and loadFromCursor.
        return
            "CREATE TABLE IF NOT EXISTS `ContentsActionLog`(" +
                "`idx` INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "`contents_idx` TEXT, " +
                "`view_count` INTEGER, " +
                "`last_view_time` INTEGER, " +
                "`click_count` INTEGER, " +
                "`last_click_time` INTEGER, " +
                "`regtime` INTEGER" +
            ");"
        ;

    }

    // Table name
    @Override
    public String getTableName()
    {
        return "ContentsActionLog";
    }

    // Primary key name
    @Override
    public String getAutoIncrementingColumnName()
    {
        return "idx";
    }

    // Entity's class
    @Override
    public Class<ActionLog> getModelClass()
    {
        return ActionLog.class;
    }

    // New entity
    @Override
    public final ActionLog newInstance()
    {
        return new ActionLog();
    }

    // Insert statement SQL
    @Override
    protected final String getInsertStatementQuery()
    {
        // idx is left out so SQLite assigns it. Placeholder order must match the bind indexes in
        // bindToStatement(SQLiteStatement, ActionLog). SQLite treats identifiers case-insensitively, so the
        // uppercase names match the lowercase schema.
        return "INSERT INTO `ContentsActionLog` (`CONTENTS_IDX`, `VIEW_COUNT`, `LAST_VIEW_TIME`, `CLICK_COUNT`, `LAST_CLICK_TIME`, `REGTIME`) VALUES (?, ?, ?, ?, ?, ?)";
    }

    /**
     * Fills the six insert placeholders by position; idx has no placeholder, so index 1 is
     * contents_idx and index 6 is regtime.
     */
    @Override
    public void bindToStatement(SQLiteStatement sqLiteStatement, ActionLog entity)
    {
        // bindString does not accept null, so a missing contentsIdx is bound as SQL NULL instead.
        if(entity.contentsIdx != null)
        {
            sqLiteStatement.bindString(1, entity.contentsIdx);
        }
        else
        {
            sqLiteStatement.bindNull(1);
        }


        // The int fields widen to long for bindLong without any change in value.
        sqLiteStatement.bindLong(2, entity.viewCount);
        sqLiteStatement.bindLong(3, entity.lastViewTime);
        sqLiteStatement.bindLong(4, entity.clickCount);
        sqLiteStatement.bindLong(5, entity.lastClickTime);
        sqLiteStatement.bindLong(6, entity.registerTime);
    }

    // Check has id
    @Override
    public boolean exists(ActionLog entity)
    {
        // Only a positive id counts as stored; a new ActionLog keeps the default 0 and so reports
        // false.
        return entity.id > 0;
    }

    // Set an id
    @Override
    public void updateAutoIncrement(ActionLog entity, long id)
    {
        // Copies the given row id into the entity, after which exists returns true and
        // getPrimaryModelWhere targets that row.
        entity.id = id;
    }

    // Get an id
    @Override
    public long getAutoIncrementingId(ActionLog entity)
    {
        return entity.id;
    }

    // Get id's condition
    @Override
    public ConditionQueryBuilder<ActionLog> getPrimaryModelWhere(ActionLog entity)
    {
        // Builds WHERE idx = id, so id 42 selects only the row whose idx is 42.
        return new ConditionQueryBuilder<>(ActionLog.class, Condition.column("idx").is(entity.id));
    }

    // Content values from entity
    @Override
    public void bindToContentValues(ContentValues values, ActionLog entity)
    {
        values.put("idx", entity.id);
        // A null contentsIdx goes in through putNull, so the key is still present and holds SQL
        // NULL.
        if(entity.contentsIdx != null)
        {
            values.put("contents_idx", entity.contentsIdx);
        }
        else
        {
            values.putNull("contents_idx");
        }

        // These keys use the lowercase schema names, unlike the uppercase names in the insert
        // query.
        values.put("view_count", entity.viewCount);
        values.put("last_view_time", entity.lastViewTime);
        values.put("click_count", entity.clickCount);
        values.put("last_click_time", entity.lastClickTime);
        values.put("regtime", entity.registerTime);
    }

    // On cursor column data
    @Override
    public void loadFromCursor(Cursor cursor, ActionLog entity)
    {
        int colIdx;
        // getColumnIndex returns -1 for a column the cursor lacks, so a field is overwritten only
        // when its column was selected and otherwise keeps its current value.
        if((colIdx = cursor.getColumnIndex("idx")) != -1)
        {
            entity.id = cursor.getLong(colIdx);
        }

        if((colIdx = cursor.getColumnIndex("contents_idx")) != -1)
        {
            // Checking isNull first turns an SQL NULL into a Java null explicitly rather than
            // relying on getString.
            if(cursor.isNull(colIdx))
            {
                entity.contentsIdx = null;
            }
            else
            {
                entity.contentsIdx = cursor.getString(colIdx);
            }
        }

        if((colIdx = cursor.getColumnIndex("view_count")) != -1)
        {
            // Integer columns are read with getInt to match the int fields, so values written from
            // those fields round-trip exactly.
            entity.viewCount = cursor.getInt(colIdx);
        }
        if((colIdx = cursor.getColumnIndex("last_view_time")) != -1)
        {
            entity.lastViewTime = cursor.getInt(colIdx);
        }
        if((colIdx = cursor.getColumnIndex("click_count")) != -1)
        {
            entity.clickCount = cursor.getInt(colIdx);
        }
        if((colIdx = cursor.getColumnIndex("last_click_time")) != -1)
        {
            entity.lastClickTime = cursor.getInt(colIdx);
        }
        if((colIdx = cursor.getColumnIndex("regtime")) != -1)
        {
            entity.registerTime = cursor.getInt(colIdx);
        }
    }
}
