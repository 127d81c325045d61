// Stand-in for the ORM's select query (DBFlow-2-like, ProGuard name com.b.a.a.f.b.f): new f().a(table), then From and Where.
package com.b.a.a.f.b;

import com.b.a.a.g.h;

public class f {

    /** SELECT * FROM the table of this model class. */
    public <T extends h> From<T> a(Class<T> table) {
        return new From<>(table);
    }
}
