/*
 * Wrapper for the Room entity CalendarData, a table of a generated id plus a type string. type is
 * free text with no fixed set here, so a read finds a row only by the very same string the save
 * wrote.
 */
package com.belbevo.sksps.domains.tables;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

/**
 * Holds the CalendarData row class.
 */
public class MyCalendar {

    /**
     * A calendar entry. type is the tag its save used.
     */
    @Entity
    public static class CalendarData {
        @PrimaryKey(autoGenerate = true)
        private int id;
        private String type;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
