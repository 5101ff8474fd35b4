/*
 * Carries the circulars of one reply and stores each circular as a Room row. The outer class is
 * only the reply wrapper. Circular is the entity, with a setter for every stored column so that
 * Room can fill it when loading. Attachments are excluded from the table, so circulars read back
 * from Room have a null attachment list.
 */
package com.belbevo.sksps.domains.tables;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Ignore;
import android.arch.persistence.room.PrimaryKey;

import java.util.List;

/**
 * The circulars the server sends; holds the Circular row class.
 */
public class CircularModel {
    private List<Circular> circulars;

    public List<Circular> getCirculars() {
        return circulars;
    }

    /**
     * A circular: title, HTML description, its date (dd-MM-yyyy), when it was made (dd-MM-yyyy
     * HH:mm), who put it up and its files.
     */
    @Entity
    public static class Circular {
        /**
         * An id of zero on insert lets Room assign the key. The class has no server id field, so a
         * row is identified only by this local key.
         */
        @PrimaryKey(autoGenerate = true)
        private int id;
        private String title;
        private String description;
        /**
         * circularDate and createdOn stay strings in the day-first formats described above.
         * Sorting them as text therefore orders by day, not by year, so a day 05 of a later year
         * sorts before a day 10 of an earlier year.
         */
        private String circularDate;
        private String createdOn;
        private String uploaderName;
        @Ignore
        private List<AttachmentArray> attachments;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getCircularDate() {
            return circularDate;
        }

        public void setCircularDate(String circularDate) {
            this.circularDate = circularDate;
        }

        public String getCreatedOn() {
            return createdOn;
        }

        public void setCreatedOn(String createdOn) {
            this.createdOn = createdOn;
        }

        public String getUploaderName() {
            return uploaderName;
        }

        public void setUploaderName(String uploaderName) {
            this.uploaderName = uploaderName;
        }

        public List<AttachmentArray> getAttachments() {
            return attachments;
        }

        /** A file of the circular: its name and address. */
        public static class AttachmentArray {
            private String attachmentName;
            private String attachmentUrl;

            public String getAttachmentName() {
                return attachmentName;
            }

            public String getAttachmentUrl() {
                return attachmentUrl;
            }
        }
    }
}
