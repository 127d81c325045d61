/*
 * Adapts ActionMainLog to the ContentsActionMainLog table with the same column layout and logic as
 * ActionLogTable, so the two tables hold separate rows of the same shape. Writes go through either
 * the positional insert statement or named ContentValues, and reads come back through
 * loadFromCursor. The id field tracks the idx key once updateAutoIncrement sets it.
 */
package app.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.raizlabs.android.dbflow.sql.builder.Condition;
import com.raizlabs.android.dbflow.sql.builder.ConditionQueryBuilder;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

public final class ActionMainLogTable extends ModelAdapter<ActionMainLog>
{
    // Create table SQL
    @Override
    public String getCreationQuery()
    {
        // bindToContentValues and loadFromCursor key on these column names, so renaming one here
        // without them means that field is no longer written or read under the new name.
        return
            "CREATE TABLE IF NOT EXISTS `ContentsActionMainLog`(" +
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
        return "ContentsActionMainLog";
    }

    // Primary key name
    @Override
    public String getAutoIncrementingColumnName()
    {
        return "idx";
    }

    // Entity's class
    @Override
    public Class<ActionMainLog> getModelClass()
    {
        return ActionMainLog.class;
    }

    // New entity
    @Override
    public final ActionMainLog newInstance()
    {
        return new ActionMainLog();
    }

    // Insert statement SQL
    @Override
    protected final String getInsertStatementQuery()
    {
        // The six placeholders run contents_idx, view_count, last_view_time, click_count,
        // last_click_time, regtime, and bindToStatement fills indexes 1 to 6 in that same order.
        return "INSERT INTO `ContentsActionMainLog` (`CONTENTS_IDX`, `VIEW_COUNT`, `LAST_VIEW_TIME`, `CLICK_COUNT`, `LAST_CLICK_TIME`, `REGTIME`) VALUES (?, ?, ?, ?, ?, ?)";
    }

    @Override
    public void bindToStatement(SQLiteStatement sqLiteStatement, ActionMainLog entity)
    {
        // bindString does not accept null, so a missing contentsIdx goes in as SQL NULL.
        if(entity.contentsIdx != null)
        {
            sqLiteStatement.bindString(1, entity.contentsIdx);
        }
        else
        {
            sqLiteStatement.bindNull(1);
        }


        // Indexes 2 to 6 follow the placeholder order; since every one is an integer, swapping two
        // lines would store values in the wrong columns without any error.
        sqLiteStatement.bindLong(2, entity.viewCount);
        sqLiteStatement.bindLong(3, entity.lastViewTime);
        sqLiteStatement.bindLong(4, entity.clickCount);
        sqLiteStatement.bindLong(5, entity.lastClickTime);
        sqLiteStatement.bindLong(6, entity.registerTime);
    }

    // Check has id
    @Override
    public boolean exists(ActionMainLog entity)
    {
        // An entity counts as saved only once id is above zero, and default construction leaves it
        // at 0.
        return entity.id > 0;
    }

    // Set an id
    @Override
    public void updateAutoIncrement(ActionMainLog entity, long id)
    {
        // From here on, the same entity reports exists as true and its primary-key condition
        // points at this row.
        entity.id = id;
    }

    // Get an id
    @Override
    public long getAutoIncrementingId(ActionMainLog entity)
    {
        return entity.id;
    }

    // Get id's condition
    @Override
    public ConditionQueryBuilder<ActionMainLog> getPrimaryModelWhere(ActionMainLog entity)
    {
        // Because idx is the primary key, this condition matches at most one row.
        return new ConditionQueryBuilder<>(ActionMainLog.class, Condition.column("idx").is(entity.id));
    }

    // Content values from entity
    @Override
    public void bindToContentValues(ContentValues values, ActionMainLog entity)
    {
        // Unlike the insert statement, this map also carries idx under its schema name.
        values.put("idx", entity.id);
        if(entity.contentsIdx != null)
        {
            values.put("contents_idx", entity.contentsIdx);
        }
        else
        {
            values.putNull("contents_idx");
        }

        values.put("view_count", entity.viewCount);
        values.put("last_view_time", entity.lastViewTime);
        values.put("click_count", entity.clickCount);
        values.put("last_click_time", entity.lastClickTime);
        values.put("regtime", entity.registerTime);
    }

    // On cursor column data
    @Override
    public void loadFromCursor(Cursor cursor, ActionMainLog entity)
    {
        // colIdx is reused for each lookup, and a column the cursor lacks leaves its field
        // untouched, so a partial projection fills only the selected fields.
        int colIdx;
        if((colIdx = cursor.getColumnIndex("idx")) != -1)
        {
            entity.id = cursor.getLong(colIdx);
        }

        if((colIdx = cursor.getColumnIndex("contents_idx")) != -1)
        {
            // An SQL NULL becomes a Java null explicitly.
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
