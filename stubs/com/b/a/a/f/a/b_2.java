// Stand-in for the ORM's column condition (DBFlow-2-like, ProGuard name com.b.a.a.f.a.b_2): column a(String), then a(value).
package com.b.a.a.f.a;

public class b_2 {
    final String column;
    Object value;

    private b_2(String column) {
        this.column = column;
    }

    /** A condition on this column. */
    public static b_2 a(String column) {
        return new b_2(column);
    }

    /** The column equals value. */
    public b_2 a(Object value) {
        this.value = value;
        return this;
    }
}
