package com.belbevo.sksps.domains.tables;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

/**
 * A dashboard tile. type is DASHBOARD or SWITCHED_TEACHER_DASHBOARD.
 */
@Entity
public class DashboardItem {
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
