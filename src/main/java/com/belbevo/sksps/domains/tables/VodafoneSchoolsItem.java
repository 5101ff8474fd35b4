/*
 * Maps one school of the list to a Room table whose only column is an integer key that Room
 * generates on insert.
 */
package com.belbevo.sksps.domains.tables;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

/**
 * A school in the Vodafone list.
 */
@Entity
public class VodafoneSchoolsItem {
    @PrimaryKey(autoGenerate = true)
    private int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
