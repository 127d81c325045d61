// Stand-in for DBFlow 2's ConditionQueryBuilder: the WHERE of update and delete.
package com.raizlabs.android.dbflow.sql.builder;

import com.raizlabs.android.dbflow.structure.Model;

public class ConditionQueryBuilder<T extends Model> {
    private final Condition[] conditions;

    public ConditionQueryBuilder(Class<T> table, Condition... conditions) {
        this.conditions = conditions;
    }

    /** The WHERE clause: each condition as `column`=?, joined with AND. */
    public String query() {
        StringBuilder sql = new StringBuilder();
        for (Condition condition : conditions) {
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
