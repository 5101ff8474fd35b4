package com.belbevo.sksps.domains.tables;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

/**
 * Holds the DownloadsData row class.
 */
public class Downloads {

    /**
     * A download entry.
     */
    @Entity
    public static class DownloadsData {
        /**
         * An id of zero on insert lets Room assign the key.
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
