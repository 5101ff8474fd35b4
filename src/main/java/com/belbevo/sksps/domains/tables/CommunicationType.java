package com.belbevo.sksps.domains.tables;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

/**
 * A communication type. type is the list tag, e.g. COMMUNICATION_TYPE.
 */
@Entity
public class CommunicationType {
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
