// Stand-in for the WHERE part of the ORM's select query (DBFlow-2-like; the app never names it): list b(), single c().
package com.b.a.a.f.b;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;

import com.b.a.a.b.DatabaseDefinition;
import com.b.a.a.b.d_2;
import com.b.a.a.g.h;
import com.b.a.a.g.i;

import java.util.ArrayList;
import java.util.List;

public class Where<T extends h> {
    private final Class<T> table;
    private final String where;
    private final Object[] args;

    Where(Class<T> table, String where, Object[] args) {
        this.table = table;
        this.where = where;
        this.args = args;
    }

    /** Every matching row, in table order. */
    public List<T> b() {
        return query("");
    }

    /** The first matching row, or null when none matches. */
    public T c() {
        List<T> rows = query(" LIMIT 1");
        return rows.isEmpty() ? null : rows.get(0);
    }

    private List<T> query(String limit) {
        DatabaseDefinition database = d_2.database();
        i<T> adapter = database.adapter(table);
        String sql = "SELECT * FROM `" + adapter.c() + "` WHERE " + where + limit;
        Cursor cursor = database.f().rawQueryWithFactory(new SQLiteDatabase.CursorFactory() {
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
                T row = adapter.a();
                adapter.a(cursor, row);
                rows.add(row);
            }
        } finally {
            cursor.close();
        }
        return rows;
    }
}
