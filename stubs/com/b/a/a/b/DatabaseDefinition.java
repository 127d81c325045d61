// Stand-in for the ORM's database definition (DBFlow-2-like; the app never names it): f() gives the writable SQLiteDatabase.
package com.b.a.a.b;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.b.a.a.f.c.a_2;
import com.b.a.a.g.h;
import com.b.a.a.g.i;

import java.util.List;
import java.util.Map;

public final class DatabaseDefinition {
    final Context context;
    final String name;
    private final DatabaseHolder holder;
    private final SQLiteOpenHelper helper;

    DatabaseDefinition(Context context, DatabaseHolder holder) {
        this.context = context;
        this.name = holder.name;
        this.holder = holder;
        this.helper = new SQLiteOpenHelper(context, holder.name + ".db", null, holder.version) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                createTables(db);
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                createTables(db);
                for (Map.Entry<Integer, List<a_2<?>>> entry
                        : DatabaseDefinition.this.holder.migrations.subMap(oldVersion, false, newVersion, true).entrySet()) {
                    for (a_2<?> migration : entry.getValue()) {
                        migration.c();
                        migration.migrate(db);
                    }
                }
            }
        };
    }

    private void createTables(SQLiteDatabase db) {
        for (i<?> adapter : holder.adapters.values()) {
            db.execSQL(adapter.h());
        }
    }

    /** The writable database; the first call creates or upgrades it. */
    public SQLiteDatabase f() {
        return helper.getWritableDatabase();
    }

    /** The adapter registered for this model class. */
    @SuppressWarnings("unchecked")
    public <T extends h> i<T> adapter(Class<T> table) {
        i<?> adapter = holder.adapters.get(table);
        if (adapter == null) {
            throw new IllegalArgumentException("No table for " + table.getName());
        }
        return (i<T>) adapter;
    }

    void close() {
        helper.close();
    }
}
