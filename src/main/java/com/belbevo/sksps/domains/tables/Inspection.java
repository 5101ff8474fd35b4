/*
 * Wrapper with no state; its static nested Room entity InspectionData stores only an integer id
 * that is generated when left at 0.
 */
package com.belbevo.sksps.domains.tables;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

/**
 * Holds the InspectionData row class.
 */
public class Inspection {

    /**
     * An inspection.
     */
    @Entity
    public static class InspectionData {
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
