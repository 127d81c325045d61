// Stand-in for DBFlow 2's AlterTableMigration: onPreMigrate() before, addColumn(type, column) adds a column.
package com.raizlabs.android.dbflow.sql.migration;

import android.database.sqlite.SQLiteDatabase;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.Model;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs on an upgrade only: onPreMigrate(), in which a subclass lists its columns with addColumn(type, column), then
 * migrate(db), which adds each listed column.
 */
public class AlterTableMigration<T extends Model> {
    private final Class<T> table;
    private final List<String[]> columns = new ArrayList<>();

    public AlterTableMigration(Class<T> table) {
        this.table = table;
    }

    /** Before the migration: starts with no columns to add. */
    public void onPreMigrate() {
        columns.clear();
    }

    /** Adds column to the table, with the SQLite type of this Java type. */
    public AlterTableMigration<T> addColumn(Class<?> type, String column) {
        columns.add(new String[] {column, sqlType(type)});
        return this;
    }

    /** Runs the ALTER TABLE for each listed column. */
    public void migrate(SQLiteDatabase db) {
        String name = FlowManager.getTableName(table);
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
