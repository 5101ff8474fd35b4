/*
 * A Room row in the Birthday table. Its id is generated on insert.
 */
package com.belbevo.sksps.domains;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

/**
 * A birthday. type is BIRTHDAY or STAFF_BIRTHDAY.
 */
@Entity
public class Birthday {
    /**
     * Leave it at 0 so Room assigns the next id on insert; a non-zero id is used as given.
     */
    @PrimaryKey(autoGenerate = true)
    private int id;
    /**
     * Plain text with no check, so any other value is stored as is.
     */
    private String type;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
