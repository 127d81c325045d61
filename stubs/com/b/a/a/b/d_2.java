// Stand-in for the ORM's manager (DBFlow-2-like FlowManager, ProGuard name com.b.a.a.b.d_2): init, table name, database by name.
package com.b.a.a.b;

import android.content.Context;

import com.b.a.a.g.h;

public final class d_2 {
    /** The app's registry, a DatabaseHolder loaded by name as the original loaded its generated holder. */
    private static final String HOLDER = "app.db.YDatabaseHolder";

    private static volatile DatabaseDefinition database;

    private d_2() {
    }

    /** Loads the app's registry; its database opens on first use. */
    public static synchronized void a(Context context) {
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
        database = new DatabaseDefinition(app, holder);
    }

    /** The table name of a model class. */
    public static String a(Class<? extends h> table) {
        return database().adapter(table).c();
    }

    /** The database with this name. */
    public static DatabaseDefinition a(String name) {
        DatabaseDefinition definition = database();
        if (!definition.name.equals(name)) {
            throw new IllegalArgumentException("No database named " + name);
        }
        return definition;
    }

    /** The database of the registry, for the models and queries. */
    public static DatabaseDefinition database() {
        DatabaseDefinition definition = database;
        if (definition == null) {
            throw new IllegalStateException("d_2.a(Context) has not run");
        }
        return definition;
    }
}
