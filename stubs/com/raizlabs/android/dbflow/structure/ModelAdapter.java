// Stand-in for DBFlow 2's ModelAdapter: only the members the app's adapters implement.
package com.raizlabs.android.dbflow.structure;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.raizlabs.android.dbflow.sql.builder.ConditionQueryBuilder;

/**
 * Maps one model class to its table. Each app adapter implements all of these; BaseModel and the
 * select query use them to write and read rows.
 */
public abstract class ModelAdapter<T extends Model> {

    /** A new, empty model. */
    public abstract T newInstance();

    /** The model class. */
    public abstract Class<T> getModelClass();

    /** The table name. */
    public abstract String getTableName();

    /** The auto-increment key column. */
    public abstract String getAutoIncrementingColumnName();

    /** Whether the model already has its row id. */
    public abstract boolean exists(T model);

    /** The condition that finds the model's row by its key. */
    public abstract ConditionQueryBuilder<T> getPrimaryModelWhere(T model);

    /** The CREATE TABLE statement. */
    public abstract String getCreationQuery();

    /** The INSERT statement, one placeholder per column but the key. */
    protected abstract String getInsertStatementQuery();

    /** Binds the model's values to the INSERT statement. */
    public abstract void bindToStatement(SQLiteStatement statement, T model);

    /** Puts all columns, the key included, into values. */
    public abstract void bindToContentValues(ContentValues values, T model);

    /** Fills the model from the cursor's current row. */
    public abstract void loadFromCursor(Cursor cursor, T model);

    /** Sets the model's row id. */
    public abstract void updateAutoIncrement(T model, long id);

    /** The model's row id. */
    public abstract long getAutoIncrementingId(T model);
}
