package com.belbevo.sksps.domains.tables;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

/**
 * Holds the EConnectData row class.
 */
public class EConnectModel {

    /**
     * An e-connect entry.
     */
    @Entity
    public static class EConnectData {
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
