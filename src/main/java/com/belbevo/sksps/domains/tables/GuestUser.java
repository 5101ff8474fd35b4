/*
 * Maps a guest user to a Room table whose only column is an integer key generated by Room.
 */
package com.belbevo.sksps.domains.tables;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

/**
 * A guest user.
 */
@Entity
public class GuestUser {
    @PrimaryKey(autoGenerate = true)
    private int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
