/*
 * Adds the teacher- and transport-specific fields to the shared Login reply. These are switches
 * for the leave and attendance screens, the user record, the lists of book types, assignment types
 * and classes, and the in-charge's vehicle and route. Every field has only a getter, so values
 * come from the parsed reply and are null when absent.
 */
package com.belbevo.sksps.domains;

import com.belbevo.sksps.domains.tables.BookType;
import com.belbevo.sksps.domains.tables.ClassesData;
import com.belbevo.sksps.domains.tables.Homework;
import com.belbevo.sksps.domains.tables.User;

import java.util.List;

/**
 * The login reply for a teacher or transport in-charge.
 */
public class TeacherLogin extends Login {
    /**
     * These three switches are strings, not booleans, so callers compare their text rather than
     * test a flag.
     */
    private String hideLeaveFor;
    private String unCheckAbsenteeCheckbox;
    private String isInchargeMarkAttendance;
    private User userData;
    private List<BookType> bookTypes;
    private List<Homework> assignmentTypes;
    private List<ClassesData> mainClasses;
    private List<ClassesData> employeeAttSections;
    /**
     * This stays null unless the reply includes it, and the nested type carries only the two ids.
     */
    private TransportInfo transportInfo;

    public String getHideLeaveFor() {
        return hideLeaveFor;
    }

    public String getUnCheckAbsenteeCheckbox() {
        return unCheckAbsenteeCheckbox;
    }

    public String getIsInchargeMarkAttendance() {
        return isInchargeMarkAttendance;
    }

    public User getUserData() {
        return userData;
    }

    public List<BookType> getBookTypes() {
        return bookTypes;
    }

    public List<Homework> getAssignmentTypes() {
        return assignmentTypes;
    }

    public List<ClassesData> getMainClasses() {
        return mainClasses;
    }

    public List<ClassesData> getEmployeeAttSections() {
        return employeeAttSections;
    }

    public TransportInfo getTransportInfo() {
        return transportInfo;
    }

    /**
     * The vehicle and route of a transport in-charge.
     */
    public static class TransportInfo {
        private String vehicleId;
        private String routeId;

        public String getVehicleId() {
            return vehicleId;
        }

        public String getRouteId() {
            return routeId;
        }
    }
}
