// Stand-in for DBFlow 2's DatabaseHolder (generated code in the original; the app never names it): base of the app's own registry.
package com.raizlabs.android.dbflow.config;

import com.raizlabs.android.dbflow.sql.migration.AlterTableMigration;
import com.raizlabs.android.dbflow.structure.Model;
import com.raizlabs.android.dbflow.structure.ModelAdapter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * One database: its name and version, each model class with its adapter, and the migrations by
 * the version they belong to. FlowManager.init(Context) loads the app's subclass by name.
 */
public abstract class DatabaseHolder {
    final String name;
    final int version;
    final Map<Class<?>, ModelAdapter<?>> adapters = new LinkedHashMap<>();
    final TreeMap<Integer, List<AlterTableMigration<?>>> migrations = new TreeMap<>();

    protected DatabaseHolder(String name, int version) {
        this.name = name;
        this.version = version;
    }

    /** Registers the adapter of a model class; its CREATE statement runs on a fresh database. */
    protected void table(Class<? extends Model> model, ModelAdapter<?> adapter) {
        if (adapter.getModelClass() != model) {
            throw new IllegalArgumentException(adapter.getClass().getName() + " does not map " + model.getName());
        }
        adapters.put(model, adapter);
    }

    /** Registers a migration that runs on an upgrade from below this version, never on a fresh database. */
    protected void migration(int version, AlterTableMigration<?> migration) {
        List<AlterTableMigration<?>> list = migrations.get(version);
        if (list == null) {
            list = new ArrayList<>();
            migrations.put(version, list);
        }
        list.add(migration);
    }
}
