/*
 * Wrapper around the static nested Room entity SyllabusData, a table whose only column is an id
 * generated on insert.
 */
package com.belbevo.sksps.domains.tables;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

/**
 * Holds the SyllabusData row class.
 */
public class Syllabus {

    /**
     * A syllabus entry.
     */
    @Entity
    public static class SyllabusData {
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
