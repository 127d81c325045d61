// Stand-in for the ORM's condition list (DBFlow-2-like, ProGuard name com.b.a.a.f.a.c_2): the WHERE of update and delete.
package com.b.a.a.f.a;

import com.b.a.a.g.h;

public class c_2<T extends h> {
    private final b_2[] conditions;

    public c_2(Class<T> table, b_2... conditions) {
        this.conditions = conditions;
    }

    /** The WHERE clause: each condition as `column`=?, joined with AND. */
    public String query() {
        StringBuilder sql = new StringBuilder();
        for (b_2 condition : conditions) {
            if (sql.length() > 0) {
                sql.append(" AND ");
            }
            sql.append('`').append(condition.column).append("`=?");
        }
        return sql.toString();
    }

    /** The values for the placeholders of query(), in order. */
    public String[] args() {
        String[] args = new String[conditions.length];
        for (int n = 0; n < conditions.length; n++) {
            args[n] = String.valueOf(conditions[n].value);
        }
        return args;
    }
}
