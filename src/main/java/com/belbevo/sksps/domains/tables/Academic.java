/*
 * Stores one academic year as a Room row. Its label is exposed under two names, academicYear and
 * name, and both read and write the same field.
 */
package com.belbevo.sksps.domains.tables;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

/**
 * An academic year. A login's current year comes in the same shape.
 */
@Entity
public class Academic {
    /**
     * With autoGenerate, an id of 0 on insert lets Room assign the next key, so new rows need no
     * id set.
     */
    @PrimaryKey(autoGenerate = true)
    private int id;
    private String academicYear;
    /**
     * The year's own identifier as text, separate from the local row id.
     */
    private String academicYearId;
    private boolean current;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAcademicYear() {
        return academicYear;
    }

    public void setAcademicYear(String academicYear) {
        this.academicYear = academicYear;
    }

    public String getAcademicYearId() {
        return academicYearId;
    }

    public void setAcademicYearId(String academicYearId) {
        this.academicYearId = academicYearId;
    }

    /** An academic year's name is its academicYear text. */
    public void setName(String name) {
        setAcademicYear(name);
    }

    public String getName() {
        return getAcademicYear();
    }

    /** The year the school is in now. */
    public boolean isCurrent() {
        return current;
    }

    public void setCurrent(boolean current) {
        this.current = current;
    }
}
