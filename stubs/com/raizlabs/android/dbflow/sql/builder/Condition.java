// Stand-in for DBFlow 2's Condition: column(String), then is(value).
package com.raizlabs.android.dbflow.sql.builder;

public class Condition {
    final String column;
    Object value;

    private Condition(String column) {
        this.column = column;
    }

    /** A condition on this column. */
    public static Condition column(String column) {
        return new Condition(column);
    }

    /** The column equals value. */
    public Condition is(Object value) {
        this.value = value;
        return this;
    }
}
