/*
 * Wrapper whose only member is the Room entity ImageGalleryGroupData; its table has just the
 * generated id and the group column.
 */
package com.belbevo.sksps.domains.tables;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Ignore;
import android.arch.persistence.room.PrimaryKey;

import com.belbevo.sksps.domains.ImageGalleryGridDomain;

import java.util.ArrayList;

/**
 * Holds the ImageGalleryGroupData row class.
 */
public class ImageGalleryGroup {

    /**
     * A gallery group. group is its name; title and images come with a gallery fetched from the
     * server (the alumni gallery) and are not stored.
     */
    @Entity
    public static class ImageGalleryGroupData {
        @PrimaryKey(autoGenerate = true)
        private int id;
        private String group;
        @Ignore
        private String title;
        @Ignore
        private ArrayList<ImageGalleryGridDomain> images;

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

        public String getTitle() {
            return title;
        }

        public ArrayList<ImageGalleryGridDomain> getImages() {
            return images;
        }
    }
}
