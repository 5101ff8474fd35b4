package com.belbevo.sksps.domains.tables;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

/**
 * Holds the SalesItemData row class.
 */
public class SalesItemModel {

    /**
     * A sales item.
     */
    @Entity
    public static class SalesItemData {
        /**
         * Left at 0, Room assigns a fresh key when the row is inserted.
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
