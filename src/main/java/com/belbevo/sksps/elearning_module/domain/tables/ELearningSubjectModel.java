package com.belbevo.sksps.elearning_module.domain.tables;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

/**
 * Holds the ELearningSubjectData row class.
 */
public class ELearningSubjectModel {

    /**
     * An e-learning subject.
     */
    @Entity
    public static class ELearningSubjectData {
        /**
         * With autoGenerate, an id of 0 on insert lets Room assign the next key.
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
