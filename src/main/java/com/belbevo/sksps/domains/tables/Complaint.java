package com.belbevo.sksps.domains.tables;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

/**
 * Holds the ComplaintData row class.
 */
public class Complaint {

    /**
     * A complaint.
     */
    @Entity
    public static class ComplaintData {
        /**
         * An id of zero on insert lets Room assign it.
         */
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
