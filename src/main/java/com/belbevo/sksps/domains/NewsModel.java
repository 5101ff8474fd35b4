/*
 * Wraps the news reply's list and defines News, which is both a parsed item and a Room row, so
 * items can be stored as parsed. Room makes a column of each field except expanded and generates
 * id on insert. It uses the setters to fill rows it reads back. expanded is not stored, so rows
 * read from the table always start with it false.
 */
package com.belbevo.sksps.domains;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Ignore;
import android.arch.persistence.room.PrimaryKey;

import java.util.List;

/**
 * The school's news the server sends; holds the News row class.
 */
public class NewsModel {
    /**
     * Null, not empty, when the reply carries no news.
     */
    private List<News> news;

    public List<News> getNews() {
        return news;
    }

    /**
     * A news item: title, date (dd-MM-yyyy), HTML description, attachment path, who posted it
     * (name, picture) and when (dd-MM-yyyy HH:mm); expanded is the card's state on screen.
     */
    @Entity
    public static class News {
        /**
         * An item parsed without an id stays 0 and gets a new id from Room on insert. A non-zero
         * id is used as given, so how it meets an existing row depends on the insert call.
         */
        @PrimaryKey(autoGenerate = true)
        private int id;
        private String title;
        /**
         * Stored as text; sorting on this column orders by day first, not by calendar.
         */
        private String date;
        private String description;
        private String attachment;
        private String userName;
        private String userImage;
        private String dateTime;
        /**
         * Not a column: Room neither stores nor reads it, so a card's expanded state is lost
         * whenever items are reloaded from the table.
         */
        @Ignore
        private boolean expanded;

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

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getAttachment() {
            return attachment;
        }

        public void setAttachment(String attachment) {
            this.attachment = attachment;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getUserImage() {
            return userImage;
        }

        public void setUserImage(String userImage) {
            this.userImage = userImage;
        }

        public String getDateTime() {
            return dateTime;
        }

        public void setDateTime(String dateTime) {
            this.dateTime = dateTime;
        }

        public boolean isExpanded() {
            return expanded;
        }

        /**
         * Changes only this object in memory; nothing here writes it to the table.
         */
        public void setExpanded(boolean expanded) {
            this.expanded = expanded;
        }
    }
}
