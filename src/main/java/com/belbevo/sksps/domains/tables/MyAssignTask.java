/*
 * Wrapper for the Room entity MyAssignTaskData, a table with a generated id and a type string.
 * Both task lists live in this table and are kept apart only by type, which stays null on a row
 * saved without it.
 */
package com.belbevo.sksps.domains.tables;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

/**
 * Holds the MyAssignTaskData row class.
 */
public class MyAssignTask {

    /**
     * A task. type is MY_TASK or ASSIGN_TASK.
     */
    @Entity
    public static class MyAssignTaskData {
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
