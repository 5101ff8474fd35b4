/*
 * Maps an imprest account entry to a Room table with a single column.
 */
package com.belbevo.sksps.domains;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

/**
 * An imprest account entry.
 */
@Entity
public class ImprestAccountModel {
    /**
     * Room treats 0 as unset and assigns the key on insert.
     */
    @PrimaryKey(autoGenerate = true)
    private int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
