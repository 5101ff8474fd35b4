/*
 * Wrapper for the Room entity RemarkData: one table with a generated id and two text columns, type
 * and value. Remarks and remark categories share it, so a read must filter on type to get one
 * kind; both columns stay null unless set.
 */
package com.belbevo.sksps.domains.tables;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

/**
 * Holds the RemarkData row class.
 */
public class Remark {

    /**
     * A remark or remark category. type is REMARK, DAILY_CATEGORY or DAILY_REMARK_TYPES; value is the other query key.
     */
    @Entity
    public static class RemarkData {
        @PrimaryKey(autoGenerate = true)
        private int id;
        private String type;
        private String value;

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

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
