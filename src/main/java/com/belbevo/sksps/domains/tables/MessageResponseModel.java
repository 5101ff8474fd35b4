package com.belbevo.sksps.domains.tables;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

/**
 * Holds the Message row class.
 */
public class MessageResponseModel {

    /**
     * A message. type is its box (MESSAGE_INBOX, MESSAGE_OUTBOX, SMS_HISTORY, ...); read tells an
     * opened inbox message.
     */
    @Entity
    public static class Message {
        @PrimaryKey(autoGenerate = true)
        private int id;
        private String type;
        private boolean read;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public boolean isRead() {
            return read;
        }

        public void setRead(boolean read) {
            this.read = read;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
