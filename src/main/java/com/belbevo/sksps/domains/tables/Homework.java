/*
 * Room entity shared by the assignment lists: one table holds assignments and assignment types
 * alike. type, status and value are the filter columns, and title, subject, description and date
 * are display text. Every column except the generated id is a nullable string, and nothing here
 * parses or checks the values.
 */
package com.belbevo.sksps.domains.tables;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Ignore;
import android.arch.persistence.room.PrimaryKey;

/**
 * A homework or assignment row. type is the list tag (ASSIGNMENTS, ASSIGNMENT_TYPES); status and value are query keys.
 * A homework has its title, subject, description (HTML) and date (dd-MM-yyyy); selected marks the
 * row picked on screen.
 */
@Entity
public class Homework {
    @PrimaryKey(autoGenerate = true)
    private int id;
    private String type;
    private String status;
    private String value;
    private String title;
    private String subject;
    private String description;
    /**
     * Held as dd-MM-yyyy text, so any text ordering on this column sorts by day of month first,
     * not by calendar date.
     */
    private String date;
    @Ignore
    private boolean selected;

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

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
