/*
 * Wrapper class holding the static nested Room entity LibraryData, which stores nothing but an id
 * generated on insert.
 */
package com.belbevo.sksps.domains.tables;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

/**
 * Holds the LibraryData row class.
 */
public class Library {

    /**
     * A library entry.
     */
    @Entity
    public static class LibraryData {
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
