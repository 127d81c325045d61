// Stand-in for the ORM's database holder (generated code in the original; the app never names it): base of the app's own registry.
package com.b.a.a.b;

import com.b.a.a.f.c.a_2;
import com.b.a.a.g.h;
import com.b.a.a.g.i;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * One database: its name and version, each model class with its adapter, and the migrations by
 * the version they belong to. d_2.a(Context) loads the app's subclass by name.
 */
public abstract class DatabaseHolder {
    final String name;
    final int version;
    final Map<Class<?>, i<?>> adapters = new LinkedHashMap<>();
    final TreeMap<Integer, List<a_2<?>>> migrations = new TreeMap<>();

    protected DatabaseHolder(String name, int version) {
        this.name = name;
        this.version = version;
    }

    /** Registers the adapter of a model class; its CREATE statement runs on a fresh database. */
    protected void table(Class<? extends h> model, i<?> adapter) {
        if (adapter.b() != model) {
            throw new IllegalArgumentException(adapter.getClass().getName() + " does not map " + model.getName());
        }
        adapters.put(model, adapter);
    }

    /** Registers a migration that runs on an upgrade from below this version, never on a fresh database. */
    protected void migration(int version, a_2<?> migration) {
        List<a_2<?>> list = migrations.get(version);
        if (list == null) {
            list = new ArrayList<>();
            migrations.put(version, list);
        }
        list.add(migration);
    }
}
