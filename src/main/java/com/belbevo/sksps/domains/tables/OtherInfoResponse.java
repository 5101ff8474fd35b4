/*
 * Wrapper for the Room entity OtherInfoData, which stores a generated id and one type string. All
 * kinds of other info share this table and differ only in type, so a read without a type filter
 * returns every kind at once.
 */
package com.belbevo.sksps.domains.tables;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

/**
 * Holds the OtherInfoData row class.
 */
public class OtherInfoResponse {

    /**
     * An other-info row, e.g. a timetable. type is the kind of info.
     */
    @Entity
    public static class OtherInfoData {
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
}
