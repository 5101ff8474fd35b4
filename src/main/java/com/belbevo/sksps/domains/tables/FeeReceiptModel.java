/*
 * Wrapper with no fields of its own; the Room entity is the static nested FeeReceiptData, whose
 * one column is an id generated on insert.
 */
package com.belbevo.sksps.domains.tables;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

/**
 * Holds the FeeReceiptData row class.
 */
public class FeeReceiptModel {

    /**
     * A fee receipt.
     */
    @Entity
    public static class FeeReceiptData {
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
