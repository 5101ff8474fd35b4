/*
 * Stores dashboard tiles as Room rows, with two sets of tiles told apart by type. Each tile holds
 * the screen key, its label, a hidden flag and a badge count.
 */
package com.belbevo.sksps.domains.tables;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

/**
 * A dashboard tile: appId picks the screen it opens, name is its label, a hidden tile is not
 * shown, count is the badge on it. type is DASHBOARD or SWITCHED_TEACHER_DASHBOARD.
 */
@Entity
public class DashboardItem {
    @PrimaryKey(autoGenerate = true)
    private int id;
    private String type;
    private String appId;
    private String name;
    private boolean hidden;
    /**
     * This is a primitive badge count, so it is 0 when never set.
     */
    private int count;

    /**
     * Leaves every field at its default: id 0, type and strings null, hidden false and count 0.
     */
    public DashboardItem() {
    }

    /**
     * Sets only appId and name. type stays null until setType is called, and id stays 0, so Room
     * assigns a key on insert.
     */
    public DashboardItem(String appId, String name) {
        this.appId = appId;
        this.name = name;
    }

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

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
