/*
 * Wrapper for the static nested Room entity MyStudentData; the table keeps only an integer key,
 * generated by the database when left at 0.
 */
package com.belbevo.sksps.domains.tables;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

/**
 * Holds the MyStudentData row class.
 */
public class MyStudent {

    /**
     * A student of the logged-in teacher.
     */
    @Entity
    public static class MyStudentData {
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
