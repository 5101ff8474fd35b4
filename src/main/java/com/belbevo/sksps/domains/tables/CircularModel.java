package com.belbevo.sksps.domains.tables;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

/**
 * Holds the Circular row class.
 */
public class CircularModel {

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
