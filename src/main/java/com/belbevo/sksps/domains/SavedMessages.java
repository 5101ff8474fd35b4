/*
 * Maps a saved message to a Room table whose only column is its key.
 */
package com.belbevo.sksps.domains;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

/**
 * A saved message.
 */
@Entity
public class SavedMessages {
    /**
     * While this is 0, Room generates the key on insert.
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
