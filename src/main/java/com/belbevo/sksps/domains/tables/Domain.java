/*
 * Describes the chosen school branch: its base URL, its server id, a feature switch, and the
 * school's name and details. Room stores it as one row, with the fields of School and SchoolDetail
 * flattened into its own columns. The same object also goes to and from JSON whole. Embedded adds
 * those columns without a prefix, so their names must not clash with each other or with this
 * class's fields.
 */
package com.belbevo.sksps.domains.tables;

import android.arch.persistence.room.Embedded;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

import com.belbevo.sksps.domains.SchoolDetail;

/**
 * The selected school branch. It is stored in Room and also kept as JSON in the SelectedDomain
 * preference, so school and schoolDetail are embedded columns and plain Gson fields at once.
 */
@Entity
public class Domain {
    @PrimaryKey(autoGenerate = true)
    private int id;
    private String value;
    private String baseUrl;
    private int serverId;
    /**
     * This is a primitive flag, so it is false unless set.
     */
    private boolean studAnalysisEnable;
    /**
     * Flattened into this table. When all of its columns load as null, Room leaves school null.
     */
    @Embedded
    private School school;
    @Embedded
    private SchoolDetail schoolDetail;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    /** The id of the school server that serves this branch; per-school rules are keyed by it. */
    public int getServerId() {
        return serverId;
    }

    public void setServerId(int serverId) {
        this.serverId = serverId;
    }

    public boolean isStudAnalysisEnable() {
        return studAnalysisEnable;
    }

    public void setStudAnalysisEnable(boolean studAnalysisEnable) {
        this.studAnalysisEnable = studAnalysisEnable;
    }

    public School getSchool() {
        return school;
    }

    public void setSchool(School school) {
        this.school = school;
    }

    public SchoolDetail getSchoolDetail() {
        return schoolDetail;
    }

    public void setSchoolDetail(SchoolDetail schoolDetail) {
        this.schoolDetail = schoolDetail;
    }

    /**
     * The school of this branch.
     */
    public static class School {
        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
