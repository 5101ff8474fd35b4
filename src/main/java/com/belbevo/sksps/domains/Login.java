/*
 * The target Gson parses the login response into, matching each field to the JSON key of the same
 * name. The exception is employee, read from employeeinformation. There are no setters, so after
 * parsing the object is only read through getters. Nested objects and list elements are parsed
 * into the domains.tables types and Employee the same way.
 */
package com.belbevo.sksps.domains;

import com.belbevo.sksps.domains.tables.Academic;
import com.belbevo.sksps.domains.tables.AttendanceStatusData;
import com.belbevo.sksps.domains.tables.CircularModel;
import com.belbevo.sksps.domains.tables.ClassesData;
import com.belbevo.sksps.domains.tables.CommunicationType;
import com.belbevo.sksps.domains.tables.DashboardItem;
import com.belbevo.sksps.domains.tables.DefaultModel;
import com.belbevo.sksps.domains.tables.GroupData;
import com.belbevo.sksps.domains.tables.Homework;
import com.belbevo.sksps.domains.tables.LeaveType;
import com.belbevo.sksps.domains.tables.Remark;
import com.belbevo.sksps.domains.tables.TeacherList;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The login reply shared by the student, teacher and admin roles. Members that more than one role
 * reads live here; a reply that does not carry one leaves it null, false or 0.
 */
public class Login {
    /**
     * Free text from the server; compare it with equals, not ==.
     */
    private String status;
    /**
     * A primitive boolean, like passwordPolicyApplicable, so its is-getter never returns null.
     */
    private boolean changePassword;
    private boolean passwordPolicyApplicable;
    /**
     * A string rather than a boolean, so callers must compare its text.
     */
    private String appUpdateOptional;
    private String banner;
    private String bannerId;
    private List<DashboardItem> dashboard;
    /**
     * Uses the same DashboardItem type as dashboard; the two lists are kept apart only by their
     * getters.
     */
    private List<DashboardItem> switchedTeacherDashboard;
    private List<Academic> academicYears;
    /**
     * The JSON key differs from the field name. The field can be renamed freely, but changing this
     * value makes the whole employee block parse as null.
     */
    @SerializedName("employeeinformation")
    private Employee employee;
    private Academic currentAcademic;
    /**
     * Declared as Object, so Gson fills it with its generic form. A JSON object becomes a map, an
     * array a list, and a number a Double, so callers must cast by what the reply held.
     */
    private Object weekly;
    private List<GroupData> groupList;
    private List<Homework> assignments;
    private List<AttendanceStatusData> attendanceStatus;
    private List<CircularModel.Circular> circulars;
    private List<TeacherList> teacherList;
    private List<CommunicationType> communicationTypes;
    /**
     * Five lists share ClassesData (classes, classesSections, employeeClasses, employeeSections,
     * departmentArray), so only the getter used tells them apart.
     */
    private List<ClassesData> classes;
    private List<ClassesData> classesSections;
    private List<ClassesData> employeeClasses;
    private List<ClassesData> employeeSections;
    private List<ClassesData> departmentArray;
    private List<LeaveType> leaveTypes;
    /**
     * Categories and remark types both use Remark.RemarkData and differ only by the list they are
     * in.
     */
    private List<Remark.RemarkData> dailyCategories;
    private List<Remark.RemarkData> dailyRemarkTypes;
    /**
     * Both birthday lists use Birthday; once the items leave these lists, only each row's type
     * field tells them apart.
     */
    private List<Birthday> birthdays;
    private List<Birthday> staffBirthdays;
    /**
     * Seven lists share DefaultModel, so the getter used is the only thing that tells their items
     * apart.
     */
    private List<DefaultModel> libraryList;
    private List<DefaultModel> shelfReckList;
    private List<DefaultModel> activityGroupArray;
    private List<DefaultModel> activityArray;
    private List<DefaultModel> activityLevelArray;
    private List<DefaultModel> staffStatusArray;
    private List<DefaultModel> wingArray;

    public String getStatus() {
        return status;
    }

    public boolean isChangePassword() {
        return changePassword;
    }

    public boolean isPasswordPolicyApplicable() {
        return passwordPolicyApplicable;
    }

    public String getAppUpdateOptional() {
        return appUpdateOptional;
    }

    public String getBanner() {
        return banner;
    }

    public String getBannerId() {
        return bannerId;
    }

    /**
     * Each getter returns the parsed list itself, not a copy, so a change a caller makes shows in
     * every later read.
     */
    public List<DashboardItem> getDashboard() {
        return dashboard;
    }

    public List<DashboardItem> getSwitchedTeacherDashboard() {
        return switchedTeacherDashboard;
    }

    public List<Academic> getAcademicYears() {
        return academicYears;
    }

    public Employee getEmployee() {
        return employee;
    }

    public Academic getCurrentAcademic() {
        return currentAcademic;
    }

    public Object getWeekly() {
        return weekly;
    }

    public List<GroupData> getGroupList() {
        return groupList;
    }

    public List<AttendanceStatusData> getAttendanceStatus() {
        return attendanceStatus;
    }

    public List<CircularModel.Circular> getCirculars() {
        return circulars;
    }

    public List<TeacherList> getTeacherList() {
        return teacherList;
    }

    public List<CommunicationType> getCommunicationTypes() {
        return communicationTypes;
    }

    public List<ClassesData> getClasses() {
        return classes;
    }

    public List<ClassesData> getClassesSections() {
        return classesSections;
    }

    public List<ClassesData> getEmployeeClasses() {
        return employeeClasses;
    }

    public List<ClassesData> getEmployeeSections() {
        return employeeSections;
    }

    public List<ClassesData> getDepartmentArray() {
        return departmentArray;
    }

    public List<LeaveType> getLeaveTypes() {
        return leaveTypes;
    }

    public List<Remark.RemarkData> getDailyCategories() {
        return dailyCategories;
    }

    public List<Remark.RemarkData> getDailyRemarkTypes() {
        return dailyRemarkTypes;
    }

    public List<Birthday> getBirthdays() {
        return birthdays;
    }

    public List<Birthday> getStaffBirthdays() {
        return staffBirthdays;
    }

    public List<DefaultModel> getLibraryList() {
        return libraryList;
    }

    public List<DefaultModel> getShelfReckList() {
        return shelfReckList;
    }

    public List<DefaultModel> getActivityGroupArray() {
        return activityGroupArray;
    }

    public List<DefaultModel> getActivityArray() {
        return activityArray;
    }

    public List<DefaultModel> getActivityLevelArray() {
        return activityLevelArray;
    }

    public List<DefaultModel> getStaffStatusArray() {
        return staffStatusArray;
    }

    public List<DefaultModel> getWingArray() {
        return wingArray;
    }

    /** A month's homework (the homework calls answer in this shape). */
    public List<Homework> getAssignments() {
        return assignments;
    }
}
