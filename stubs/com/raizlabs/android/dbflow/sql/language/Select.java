// Stand-in for DBFlow 2's Select: new Select().from(table), then From and Where.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.structure.Model;

public class Select {

    /** SELECT * FROM the table of this model class. */
    public <T extends Model> From<T> from(Class<T> table) {
        return new From<>(table);
    }
}
