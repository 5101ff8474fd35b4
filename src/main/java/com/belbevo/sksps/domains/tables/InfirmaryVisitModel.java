/*
 * Wrapper for the static nested Room entity InfirmaryVisitData; because it is static it can be
 * built without an outer instance, and its sole column is a generated id.
 */
package com.belbevo.sksps.domains.tables;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

/**
 * Holds the InfirmaryVisitData row class.
 */
public class InfirmaryVisitModel {

    /**
     * An infirmary visit.
     */
    @Entity
    public static class InfirmaryVisitData {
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
