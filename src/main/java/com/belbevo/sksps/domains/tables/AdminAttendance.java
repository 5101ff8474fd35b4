package com.belbevo.sksps.domains.tables;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

/**
 * An admin attendance row. type is the kind of attendance; saves may replace one type only.
 */
@Entity
public class AdminAttendance {
    /**
     * An id of zero on insert lets Room pick the next key.
     */
    @PrimaryKey(autoGenerate = true)
    private int id;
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
