/*
 * Stores options for many lists in one Room table. Lists are told apart by type and narrowed
 * further by value, and name holds the option text.
 */
package com.belbevo.sksps.domains.tables;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

/**
 * A generic option row shared by many lists (LIBRARY_LIST, WING_ARRAY, ...). type is the list tag; value is the second query key.
 */
@Entity
public class DefaultModel {
    @PrimaryKey(autoGenerate = true)
    private int id;
    private String type;
    private String value;
    private String name;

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

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
