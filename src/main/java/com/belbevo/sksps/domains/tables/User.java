/*
 * Room entity for the logged-in account, mixing student and staff fields in one row. The ids for
 * section, student, branch and course are ints, while the class, batch, academic year and
 * department ids are strings. Getters and setters only copy values; nothing here converts between
 * the int and string id forms or checks them. Unlike the other tables, the key is not generated,
 * so a row's identity is whatever userId the caller supplies.
 */
package com.belbevo.sksps.domains.tables;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

/**
 * The logged-in user. Student and Employee extend it and are stored through this table, so only
 * these columns are kept for them. A save for the same userId replaces the row.
 */
@Entity
public class User {
    /**
     * Without autoGenerate, Room inserts userId exactly as set. A user object never given an id
     * carries 0, so every such save lands on the same key 0.
     */
    @PrimaryKey
    private int userId;
    private String status;
    /**
     * Room keeps this boolean in an INTEGER column, 1 for true and 0 for false; a row saved
     * without it set reads back false.
     */
    private boolean changePassword;
    /**
     * profileId is text while studentProfileId is an int; they are separate columns with no link
     * enforced here.
     */
    private String profileId;
    private String name;
    private String profileImage;
    /**
     * String ids such as batchId, classId and the academic-year ids stay null when unset and are
     * stored as SQL NULL.
     */
    private String batchId;
    private String studentScreenName;
    private String staffScreenName;
    /**
     * The int ids (sectionId, studentId, studentProfileId, branchId, courseId) default to 0 when
     * unset, and 0 is stored like any other value, so an unset id cannot be told apart from a real
     * 0.
     */
    private int sectionId;
    private int studentId;
    private int studentProfileId;
    private int branchId;
    private String email;
    /**
     * A text column distinct from the int userId key.
     */
    private String userIdentifier;
    private int courseId;
    private String rollNo;
    private String classId;
    private String studentAcademicYearId;
    private String academicYearId;
    private String assignedClassId;
    /**
     * A single text column, so only the text set last before a save survives in the row.
     */
    private String announcement;
    /**
     * userKey, userCode and userRef are independent text columns; none is the table key, so
     * several rows may hold the same value.
     */
    private String userKey;
    private String userCode;
    private String userRef;
    /**
     * Both are text ids; an unset one is null, not empty.
     */
    private String studentFilterId;
    private String departmentId;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Bean-style is-prefix getter for a boolean; Room matches it to the changePassword field by
     * name.
     */
    public boolean isChangePassword() {
        return changePassword;
    }

    public void setChangePassword(boolean changePassword) {
        this.changePassword = changePassword;
    }

    public String getProfileId() {
        return profileId;
    }

    public void setProfileId(String profileId) {
        this.profileId = profileId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getProfileImage() {
        return profileImage;
    }

    public void setProfileImage(String profileImage) {
        this.profileImage = profileImage;
    }

    public String getBatchId() {
        return batchId;
    }

    public void setBatchId(String batchId) {
        this.batchId = batchId;
    }

    public String getStudentScreenName() {
        return studentScreenName;
    }

    public void setStudentScreenName(String studentScreenName) {
        this.studentScreenName = studentScreenName;
    }

    public String getStaffScreenName() {
        return staffScreenName;
    }

    public void setStaffScreenName(String staffScreenName) {
        this.staffScreenName = staffScreenName;
    }

    public int getSectionId() {
        return sectionId;
    }

    public void setSectionId(int sectionId) {
        this.sectionId = sectionId;
    }

    public String getRollNo() {
        return rollNo;
    }

    public void setRollNo(String rollNo) {
        this.rollNo = rollNo;
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getStudentAcademicYearId() {
        return studentAcademicYearId;
    }

    public void setStudentAcademicYearId(String studentAcademicYearId) {
        this.studentAcademicYearId = studentAcademicYearId;
    }

    public String getAcademicYearId() {
        return academicYearId;
    }

    public void setAcademicYearId(String academicYearId) {
        this.academicYearId = academicYearId;
    }

    public String getAssignedClassId() {
        return assignedClassId;
    }

    public void setAssignedClassId(String assignedClassId) {
        this.assignedClassId = assignedClassId;
    }

    public String getAnnouncement() {
        return announcement;
    }

    public void setAnnouncement(String announcement) {
        this.announcement = announcement;
    }

    public String getUserKey() {
        return userKey;
    }

    public void setUserKey(String userKey) {
        this.userKey = userKey;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public String getUserRef() {
        return userRef;
    }

    public void setUserRef(String userRef) {
        this.userRef = userRef;
    }

    public String getStudentFilterId() {
        return studentFilterId;
    }

    public void setStudentFilterId(String studentFilterId) {
        this.studentFilterId = studentFilterId;
    }

    public String getDepartmentId() {
        return departmentId;
    }

    public void setDepartmentId(String departmentId) {
        this.departmentId = departmentId;
    }

    public int getStudentId() {
        return studentId;
    }

    public void setStudentId(int studentId) {
        this.studentId = studentId;
    }

    public int getStudentProfileId() {
        return studentProfileId;
    }

    public void setStudentProfileId(int studentProfileId) {
        this.studentProfileId = studentProfileId;
    }

    public int getBranchId() {
        return branchId;
    }

    public void setBranchId(int branchId) {
        this.branchId = branchId;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /** The code the user's files are named after. */
    public String getUserIdentifier() {
        return userIdentifier;
    }

    public void setUserIdentifier(String userIdentifier) {
        this.userIdentifier = userIdentifier;
    }

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }
}
