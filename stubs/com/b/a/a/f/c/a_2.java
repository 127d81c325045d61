// Stand-in for the ORM's alter-table migration (DBFlow-2-like, ProGuard name com.b.a.a.f.c.a_2): c() before, a(type, column) adds a column.
package com.b.a.a.f.c;

import android.database.sqlite.SQLiteDatabase;

import com.b.a.a.b.d_2;
import com.b.a.a.g.h;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs on an upgrade only: c(), in which a subclass lists its columns with a(type, column), then
 * migrate(db), which adds each listed column.
 */
public class a_2<T extends h> {
    private final Class<T> table;
    private final List<String[]> columns = new ArrayList<>();

    public a_2(Class<T> table) {
        this.table = table;
    }

    /** Before the migration: starts with no columns to add. */
    public void c() {
        columns.clear();
    }

    /** Adds column to the table, with the SQLite type of this Java type. */
    public a_2<T> a(Class<?> type, String column) {
        columns.add(new String[] {column, sqlType(type)});
        return this;
    }

    /** Runs the ALTER TABLE for each listed column. */
    public void migrate(SQLiteDatabase db) {
        String name = d_2.a(table);
        for (String[] column : columns) {
            db.execSQL("ALTER TABLE `" + name + "` ADD COLUMN `" + column[0] + "` " + column[1]);
        }
    }

    private static String sqlType(Class<?> type) {
        if (type == String.class || type == Character.class || type == char.class) {
            return "TEXT";
        }
        if (type == Double.class || type == double.class || type == Float.class || type == float.class) {
            return "REAL";
        }
        if (type == byte[].class) {
            return "BLOB";
        }
        return "INTEGER";
    }
}
