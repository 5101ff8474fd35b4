/*
 * Room entity with a generated key and two text columns holding page addresses. Nothing here
 * validates them, so an unset address stays null in memory and is stored as NULL.
 */
package com.belbevo.sksps.domains.tables;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

/**
 * The transport details: the web pages that track the student's pickup and drop routes. Only one
 * row is kept.
 */
@Entity
public class Transport {
    @PrimaryKey(autoGenerate = true)
    private int id;
    private String pickUpUrl;
    private String dropUrl;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPickUpUrl() {
        return pickUpUrl;
    }

    public void setPickUpUrl(String pickUpUrl) {
        this.pickUpUrl = pickUpUrl;
    }

    public String getDropUrl() {
        return dropUrl;
    }

    public void setDropUrl(String dropUrl) {
        this.dropUrl = dropUrl;
    }
}
