// Stand-in for the ORM's model interface (DBFlow-2-like, ProGuard name com.b.a.a.g.h): save a(), delete b(), update c().
package com.b.a.a.g;

public interface h {

    /** Saves the model: inserts it, or updates its row when it has one. */
    void a();

    /** Deletes the model's row. */
    void b();

    /** Updates the model's row. */
    void c();
}
