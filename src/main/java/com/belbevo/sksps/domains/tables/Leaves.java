/*
 * Wrapper for the Room entity LeavesData, whose table keeps a generated id and three text columns.
 * Every leave list shares that one table, so a read that does not filter on type returns rows of
 * all lists mixed together; value and status narrow it further.
 */
package com.belbevo.sksps.domains.tables;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

/**
 * Holds the LeavesData row class.
 */
public class Leaves {

    /**
     * A leave. type is the leave list tag (TEACHER_LEAVE, ...); value and status are query keys.
     */
    @Entity
    public static class LeavesData {
        @PrimaryKey(autoGenerate = true)
        private int id;
        private String type;
        private String value;
        private String status;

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

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
