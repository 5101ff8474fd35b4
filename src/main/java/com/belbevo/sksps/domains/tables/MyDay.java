/*
 * Wrapper holding the static nested Room entity MyDayData, a table whose single column is an id
 * generated on insert.
 */
package com.belbevo.sksps.domains.tables;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

/**
 * Holds the MyDayData row class.
 */
public class MyDay {

    /**
     * A my-day entry.
     */
    @Entity
    public static class MyDayData {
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
