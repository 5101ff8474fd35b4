/*
 * Room entity whose only stored field is its key; inserting a new instance with id 0 lets the
 * database pick the id.
 */
package com.belbevo.sksps.domains.tables;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

/**
 * An academic year offered for fee queries.
 */
@Entity
public class FeeAcademic {
    @PrimaryKey(autoGenerate = true)
    private int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
