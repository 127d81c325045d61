// Stand-in for DBFlow 2's Where (the app never names it): queryList(), querySingle().
package com.raizlabs.android.dbflow.sql.language;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;

import com.raizlabs.android.dbflow.config.BaseDatabaseDefinition;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.Model;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds SELECT * FROM the model's table WHERE the given clause, binds each argument by its own
 * type through a cursor factory, and turns every row into a new model through the registry's
 * adapter.
 */
public class Where<T extends Model> {
    private final Class<T> table;
    private final String where;
    private final Object[] args;

    Where(Class<T> table, String where, Object[] args) {
        this.table = table;
        this.where = where;
        this.args = args;
    }

    /** Every matching row, in table order. */
    public List<T> queryList() {
        return query("");
    }

    /** The first matching row, or null when none matches. */
    public T querySingle() {
        List<T> rows = query(" LIMIT 1");
        return rows.isEmpty() ? null : rows.get(0);
    }

    private List<T> query(String limit) {
        BaseDatabaseDefinition database = FlowManager.database();
        ModelAdapter<T> adapter = database.adapter(table);
        String sql = "SELECT * FROM `" + adapter.getTableName() + "` WHERE " + where + limit;
        Cursor cursor = database.getWritableDatabase().rawQueryWithFactory(new SQLiteDatabase.CursorFactory() {
            @Override
            public Cursor newCursor(SQLiteDatabase db, SQLiteCursorDriver driver, String editTable,
                    SQLiteQuery query) {
                for (int n = 0; n < args.length; n++) {
                    DatabaseUtils.bindObjectToProgram(query, n + 1, args[n]);
                }
                return new SQLiteCursor(driver, editTable, query);
            }
        }, sql, null, null);
        List<T> rows = new ArrayList<>();
        try {
            while (cursor.moveToNext()) {
                T row = adapter.newInstance();
                adapter.loadFromCursor(cursor, row);
                rows.add(row);
            }
        } finally {
            cursor.close();
        }
        return rows;
    }
}
