/*
 * Stores one class, section or department as a Room row in a table that many lists share; rows are
 * told apart by type and narrowed further by value. It also crosses between Android components as
 * a Parcelable by writing itself as a single Gson JSON string and parsing that string back. The
 * parcel form therefore follows the Gson field names rather than an explicit read and write order.
 */
package com.belbevo.sksps.domains.tables;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

/**
 * A class, section or department. type is the list tag (CLASSES, CLASSES_SECTIONS, EMPLOYEE_CLASSES, ...); value is the second query key.
 */
@Entity
public class ClassesData implements android.os.Parcelable {
    public static final Creator<ClassesData> CREATOR = new Creator<ClassesData>() {
        @Override
        public ClassesData createFromParcel(android.os.Parcel in) {
            // Builds a new Gson on each call. Fields missing from the JSON keep their Java
            // defaults, so id reads 0 and the strings read null.
            return new com.google.gson.Gson().fromJson(in.readString(), ClassesData.class);
        }

        @Override
        public ClassesData[] newArray(int size) {
            return new ClassesData[size];
        }
    };

    @PrimaryKey(autoGenerate = true)
    private int id;
    private String type;
    private String value;
    private String className;
    private String classSection;
    private String name;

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

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getClassSection() {
        return classSection;
    }

    public void setClassSection(String classSection) {
        this.classSection = classSection;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** The class's id is the row's id. */
    public void setClassId(int classId) {
        setId(classId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
        dest.writeString(new com.google.gson.Gson().toJson(this));
    }
}
