// Stand-in for the ORM's base model (DBFlow-2-like, ProGuard name com.b.a.a.g.b_2): save a(), delete b(), update c().
package com.b.a.a.g;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.b.a.a.b.d_2;
import com.b.a.a.f.a.c_2;

public abstract class b_2 implements h {

    /**
     * Saves the model: updates its row when it has a row id that is still stored, otherwise
     * inserts a new row and takes the id SQLite assigns.
     */
    @Override
    public void a() {
        i<h> adapter = adapter();
        if (!adapter.f(this) || !update(adapter)) {
            SQLiteStatement statement = database().compileStatement(adapter.i());
            try {
                adapter.a(statement, this);
                adapter.a(this, statement.executeInsert());
            } finally {
                statement.close();
            }
        }
    }

    /** Deletes the model's row, found by its key, and clears the model's row id. */
    @Override
    public void b() {
        i<h> adapter = adapter();
        c_2<h> where = adapter.g(this);
        database().delete(adapter.c(), where.query(), where.args());
        adapter.a(this, 0);
    }

    /** Writes every column to the model's row, found by its key. */
    @Override
    public void c() {
        update(adapter());
    }

    private boolean update(i<h> adapter) {
        ContentValues values = new ContentValues();
        adapter.a(values, this);
        c_2<h> where = adapter.g(this);
        return database().update(adapter.c(), values, where.query(), where.args()) > 0;
    }

    @SuppressWarnings("unchecked")
    private i<h> adapter() {
        return (i<h>) (i<?>) d_2.database().adapter(getClass());
    }

    private static SQLiteDatabase database() {
        return d_2.database().f();
    }
}
