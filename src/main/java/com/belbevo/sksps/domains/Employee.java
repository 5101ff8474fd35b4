/*
 * The employee block of a login reply, which Login reads under the employeeinformation key. It
 * extends User, so the same object can go where a User is expected. employeeName, academic-year
 * access and the setters below route through User where noted. academicYear, vehicleId and routeId
 * only have setters in this class.
 */
package com.belbevo.sksps.domains;

import com.belbevo.sksps.domains.tables.User;
import com.google.gson.annotations.SerializedName;

/**
 * The employee of a teacher or admin login. It is saved through the User table, so only the User
 * columns are stored; getName() supplies the employee name for the name column.
 */
public class Employee extends User {
    private String employeeId;
    /**
     * Without this name, Gson would look for the employeeName key and leave the field null.
     */
    @SerializedName("employeename")
    private String employeeName;
    private String admissionAcademicYearId;
    /**
     * A primitive, so a missing key reads false.
     */
    private boolean isSelfAttendanceFromMobile;
    private String employeeCode;
    private String academicYear;
    private String vehicleId;
    private String routeId;

    public String getEmployeeId() {
        return employeeId;
    }

    @Override
    public String getName() {
        return employeeName;
    }

    public String getAdmissionAcademicYearId() {
        return admissionAcademicYearId;
    }

    public boolean getIsSelfAttendanceFromMobile() {
        return isSelfAttendanceFromMobile;
    }

    public String getEmployeeCode() {
        return employeeCode;
    }

    public void setAcademicYear(String academicYear) {
        this.academicYear = academicYear;
    }

    /** The current academic year is kept in the User column academicYearId. */
    public String getCurrentAcademicYearId() {
        return getAcademicYearId();
    }

    /**
     * Writes the same User field that getCurrentAcademicYearId and getAcademicYearId read, so both
     * always agree.
     */
    public void setCurrentAcademicYearId(String currentAcademicYearId) {
        setAcademicYearId(currentAcademicYearId);
    }

    public void setVehicleId(String vehicleId) {
        this.vehicleId = vehicleId;
    }

    public void setRouteId(String routeId) {
        this.routeId = routeId;
    }
}
