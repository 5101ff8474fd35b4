package com.belbevo.sksps.domains.tables;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

/**
 * Holds the AchievementStudentData row class.
 */
public class AchievementStudent {

    /**
     * A student achievement.
     */
    @Entity
    public static class AchievementStudentData {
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
