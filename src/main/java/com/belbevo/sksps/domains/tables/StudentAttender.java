/*
 * Wrapper for the static nested Room entity StudentAttenderData; its table stores one integer id,
 * which the database generates on insert when it is 0.
 */
package com.belbevo.sksps.domains.tables;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

/**
 * Holds the StudentAttenderData row class.
 */
public class StudentAttender {

    /**
     * A student attender.
     */
    @Entity
    public static class StudentAttenderData {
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
