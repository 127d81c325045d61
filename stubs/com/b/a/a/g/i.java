// Stand-in for the ORM's model adapter base (DBFlow-2-like, ProGuard name com.b.a.a.g.i): only the members the app calls.
package com.b.a.a.g;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.b.a.a.f.a.c_2;

/**
 * Maps one model class to its table. Each app adapter implements all of these; b_2 and the
 * select query use them to write and read rows.
 */
public abstract class i<T extends h> {

    /** A new, empty model. */
    public abstract T a();

    /** The model class. */
    public abstract Class<T> b();

    /** The table name. */
    public abstract String c();

    /** The auto-increment key column. */
    public abstract String e();

    /** Whether the model already has its row id. */
    public abstract boolean f(T model);

    /** The condition that finds the model's row by its key. */
    public abstract c_2<T> g(T model);

    /** The CREATE TABLE statement. */
    public abstract String h();

    /** The INSERT statement, one placeholder per column but the key. */
    protected abstract String i();

    /** Binds the model's values to the INSERT statement. */
    public abstract void a(SQLiteStatement statement, T model);

    /** Puts all columns, the key included, into values. */
    public abstract void a(ContentValues values, T model);

    /** Fills the model from the cursor's current row. */
    public abstract void a(Cursor cursor, T model);

    /** Sets the model's row id. */
    public abstract void a(T model, long id);

    /** The model's row id. */
    public abstract long e(T model);
}
