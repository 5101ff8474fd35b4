/*
 * Wrapper for the static nested Room entity MeetingRemarkData; its table has one column, an
 * integer id that the database generates while it is 0.
 */
package com.belbevo.sksps.domains.tables;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

/**
 * Holds the MeetingRemarkData row class.
 */
public class MeetingRemark {

    /**
     * A meeting remark.
     */
    @Entity
    public static class MeetingRemarkData {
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
