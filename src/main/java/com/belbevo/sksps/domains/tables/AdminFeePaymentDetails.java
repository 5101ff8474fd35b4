package com.belbevo.sksps.domains.tables;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

/**
 * Holds the AdminFeePaymentDetailsInfo row class.
 */
public class AdminFeePaymentDetails {

    /**
     * A fee payment shown to the admin.
     */
    @Entity
    public static class AdminFeePaymentDetailsInfo {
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
