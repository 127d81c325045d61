// Stand-in for DBFlow 2's From (the app never names it): where(clause, args).
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.structure.Model;

public class From<T extends Model> {
    private final Class<T> table;

    From(Class<T> table) {
        this.table = table;
    }

    /** WHERE this clause, each ? bound to the next argument. */
    public Where<T> where(String where, Object... args) {
        return new Where<>(table, where, args);
    }
}
