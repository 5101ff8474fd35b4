package com.belbevo.sksps.domains.tables;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

/**
 * Holds the ImageGalleryGroupData row class.
 */
public class ImageGalleryGroup {

    /**
     * A gallery image. group is the gallery group it belongs to.
     */
    @Entity
    public static class ImageGalleryGroupData {
        @PrimaryKey(autoGenerate = true)
        private int id;
        private String group;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getGroup() {
            return group;
        }

        public void setGroup(String group) {
            this.group = group;
        }
    }
}
