// Stand-in for DBFlow 2's BaseDatabaseDefinition (the app never names it): getWritableDatabase().
package com.raizlabs.android.dbflow.config;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.raizlabs.android.dbflow.sql.migration.AlterTableMigration;
import com.raizlabs.android.dbflow.structure.Model;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

import java.util.List;
import java.util.Map;

public final class BaseDatabaseDefinition {
    final Context context;
    final String name;
    private final DatabaseHolder holder;
    private final SQLiteOpenHelper helper;

    BaseDatabaseDefinition(Context context, DatabaseHolder holder) {
        this.context = context;
        this.name = holder.name;
        this.holder = holder;
        // Unlike DBFlow, which also runs numbered SQL files from the app's assets on an upgrade,
        // this helper runs only the migrations registered in the holder.
        this.helper = new SQLiteOpenHelper(context, holder.name + ".db", null, holder.version) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                createTables(db);
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                createTables(db);
                for (Map.Entry<Integer, List<AlterTableMigration<?>>> entry
                        : BaseDatabaseDefinition.this.holder.migrations.subMap(oldVersion, false, newVersion, true).entrySet()) {
                    for (AlterTableMigration<?> migration : entry.getValue()) {
                        migration.onPreMigrate();
                        migration.migrate(db);
                    }
                }
            }
        };
    }

    private void createTables(SQLiteDatabase db) {
        for (ModelAdapter<?> adapter : holder.adapters.values()) {
            db.execSQL(adapter.getCreationQuery());
        }
    }

    /** The writable database; the first call creates or upgrades it. */
    public SQLiteDatabase getWritableDatabase() {
        return helper.getWritableDatabase();
    }

    /** The adapter registered for this model class. */
    @SuppressWarnings("unchecked")
    public <T extends Model> ModelAdapter<T> adapter(Class<T> table) {
        ModelAdapter<?> adapter = holder.adapters.get(table);
        if (adapter == null) {
            throw new IllegalArgumentException("No table for " + table.getName());
        }
        return (ModelAdapter<T>) adapter;
    }

    void close() {
        helper.close();
    }
}
