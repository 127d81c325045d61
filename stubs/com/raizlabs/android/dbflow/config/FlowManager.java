// Stand-in for DBFlow 2's FlowManager: init, table name, database by name.
package com.raizlabs.android.dbflow.config;

import android.content.Context;

import com.raizlabs.android.dbflow.structure.Model;

public final class FlowManager {
    /** The app's registry, a DatabaseHolder loaded by name as the original loaded its generated holder. */
    private static final String HOLDER = "app.db.YDatabaseHolder";

    private static volatile BaseDatabaseDefinition database;

    private FlowManager() {
    }

    /** Loads the app's registry; its database opens on first use. */
    public static synchronized void init(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (database != null && database.context == app) {
            return;
        }
        DatabaseHolder holder;
        try {
            holder = (DatabaseHolder) Class.forName(HOLDER).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot load " + HOLDER, e);
        }
        if (database != null) {
            database.close();
        }
        database = new BaseDatabaseDefinition(app, holder);
    }

    /** The table name of a model class. */
    public static String getTableName(Class<? extends Model> table) {
        return database().adapter(table).getTableName();
    }

    /** The database with this name. */
    public static BaseDatabaseDefinition getDatabase(String name) {
        BaseDatabaseDefinition definition = database();
        if (!definition.name.equals(name)) {
            throw new IllegalArgumentException("No database named " + name);
        }
        return definition;
    }

    /** The database of the registry, for the models and queries. */
    public static BaseDatabaseDefinition database() {
        BaseDatabaseDefinition definition = database;
        if (definition == null) {
            throw new IllegalStateException("FlowManager.init(Context) has not run");
        }
        return definition;
    }
}
