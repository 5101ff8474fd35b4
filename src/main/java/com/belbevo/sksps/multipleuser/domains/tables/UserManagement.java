/*
 * A Room entity; each instance is one stored account row. id is generated on insert. Only
 * password, active and id have setters; every other column is fixed by the constructor.
 */
package com.belbevo.sksps.multipleuser.domains.tables;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

/**
 * A saved account for switching users: its login, the user, school and images as JSON, and
 * whether it is the active one (1) or not (0).
 */
@Entity
public class UserManagement {
    /**
     * With autoGenerate, Room treats 0 as unset and assigns a new id on insert.
     */
    @PrimaryKey(autoGenerate = true)
    private int id;
    private String name;
    private String username;
    private String password;
    private String userType;
    /**
     * The user's JSON is stored as text and not parsed here, as are domainJson and
     * schoolImagesJson.
     */
    private String userJson;
    private String schoolName;
    private String domainJson;
    private String schoolImagesJson;
    private int active;
    private String schoolCode;

    /**
     * Room builds rows through this constructor, matching parameter names to field names. id is
     * not among the parameters, so Room fills it through setId.
     */
    public UserManagement(String name, String username, String password, String userType, String userJson,
                          String schoolName, String domainJson, String schoolImagesJson, int active, String schoolCode) {
        this.name = name;
        this.username = username;
        this.password = password;
        this.userType = userType;
        this.userJson = userJson;
        this.schoolName = schoolName;
        this.domainJson = domainJson;
        this.schoolImagesJson = schoolImagesJson;
        this.active = active;
        this.schoolCode = schoolCode;
    }

    public int getId() {
        return id;
    }

    /**
     * Room writes the stored id through this setter after reading a row.
     */
    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getUserType() {
        return userType;
    }

    public String getUserJson() {
        return userJson;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public String getDomainJson() {
        return domainJson;
    }

    public String getSchoolImagesJson() {
        return schoolImagesJson;
    }

    public int getActive() {
        return active;
    }

    /**
     * The way an account's active flag is changed after construction.
     */
    public void setActive(int active) {
        this.active = active;
    }

    public String getSchoolCode() {
        return schoolCode;
    }
}
