package com.belbevo.sksps.domains.tables;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

import java.util.List;

/**
 * The circulars the server sends; holds the Circular row class.
 */
public class CircularModel {
    private List<Circular> circulars;

    public List<Circular> getCirculars() {
        return circulars;
    }

    /**
     * A circular.
     */
    @Entity
    public static class Circular {
        @PrimaryKey(autoGenerate = true)
        private int id;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }
    }
}
