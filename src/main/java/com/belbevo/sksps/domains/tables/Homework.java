package com.belbevo.sksps.domains.tables;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

/**
 * A homework or assignment row. type is the list tag (ASSIGNMENTS, ASSIGNMENT_TYPES); status and value are query keys.
 */
@Entity
public class Homework {
    @PrimaryKey(autoGenerate = true)
    private int id;
    private String type;
    private String status;
    private String value;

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

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
