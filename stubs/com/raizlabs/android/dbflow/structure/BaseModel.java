// Stand-in for DBFlow 2's BaseModel: save(), delete(), update().
package com.raizlabs.android.dbflow.structure;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.builder.ConditionQueryBuilder;

public abstract class BaseModel implements Model {

    /**
     * Saves the model: updates its row when it has a row id that is still stored, otherwise
     * inserts a new row and takes the id SQLite assigns.
     */
    @Override
    public void save() {
        ModelAdapter<Model> adapter = adapter();
        if (!adapter.exists(this) || !update(adapter)) {
            SQLiteStatement statement = database().compileStatement(adapter.getInsertStatementQuery());
            try {
                adapter.bindToStatement(statement, this);
                adapter.updateAutoIncrement(this, statement.executeInsert());
            } finally {
                statement.close();
            }
        }
    }

    /** Deletes the model's row, found by its key, and clears the model's row id. */
    @Override
    public void delete() {
        ModelAdapter<Model> adapter = adapter();
        ConditionQueryBuilder<Model> where = adapter.getPrimaryModelWhere(this);
        database().delete(adapter.getTableName(), where.query(), where.args());
        adapter.updateAutoIncrement(this, 0);
    }

    /** Writes every column to the model's row, found by its key. */
    @Override
    public void update() {
        update(adapter());
    }

    private boolean update(ModelAdapter<Model> adapter) {
        ContentValues values = new ContentValues();
        adapter.bindToContentValues(values, this);
        ConditionQueryBuilder<Model> where = adapter.getPrimaryModelWhere(this);
        return database().update(adapter.getTableName(), values, where.query(), where.args()) > 0;
    }

    @SuppressWarnings("unchecked")
    private ModelAdapter<Model> adapter() {
        return (ModelAdapter<Model>) (ModelAdapter<?>) FlowManager.database().adapter(getClass());
    }

    private static SQLiteDatabase database() {
        return FlowManager.database().getWritableDatabase();
    }
}
