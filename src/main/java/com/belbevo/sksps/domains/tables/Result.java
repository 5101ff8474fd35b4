/*
 * Wrapper around the static nested Room entity ResultData, whose only column is an integer id
 * generated on insert.
 */
package com.belbevo.sksps.domains.tables;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

/**
 * Holds the ResultData row class.
 */
public class Result {

    /**
     * A result.
     */
    @Entity
    public static class ResultData {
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
