package com.belbevo.sksps.domains;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

/**
 * Holds the News row class.
 */
public class NewsModel {

    /**
     * A news item.
     */
    @Entity
    public static class News {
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
