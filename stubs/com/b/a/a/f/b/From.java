// Stand-in for the FROM part of the ORM's select query (DBFlow-2-like; the app never names it): a(where, args).
package com.b.a.a.f.b;

import com.b.a.a.g.h;

public class From<T extends h> {
    private final Class<T> table;

    From(Class<T> table) {
        this.table = table;
    }

    /** WHERE this clause, each ? bound to the next argument. */
    public Where<T> a(String where, Object... args) {
        return new Where<>(table, where, args);
    }
}
