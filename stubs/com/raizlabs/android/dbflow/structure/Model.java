// Stand-in for DBFlow 2's Model interface: save(), delete(), update().
package com.raizlabs.android.dbflow.structure;

public interface Model {

    /** Saves the model: inserts it, or updates its row when it has one. */
    void save();

    /** Deletes the model's row. */
    void delete();

    /** Updates the model's row. */
    void update();
}
