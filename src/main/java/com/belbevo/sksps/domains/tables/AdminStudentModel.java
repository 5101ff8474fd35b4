/*
 * Serves two replies with one row type. A class-wise count fills classId and className, and a
 * section-wise list fills the student fields and sectionName. Fields a reply does not send stay
 * null, or zero in the case of classId.
 */
package com.belbevo.sksps.domains.tables;

import java.util.List;

/** The classes of a class-wise attendance count, or the students of a section-wise one. */
public class AdminStudentModel {
    private List<AdminStudentData> data;

    public List<AdminStudentData> getData() {
        return data;
    }

    /** A class (id, name), or a student with the section the student sits in. */
    public static class AdminStudentData {
        /**
         * This is a primitive int, so a missing class id reads as 0, not null.
         */
        private int classId;
        private String className;
        private String sectionName;
        private String studentName;
        private String enrollNo;
        private String mobileNo;
        /**
         * This is a link string for the student's photo, and nothing here checks that it is set.
         */
        private String imageUrl;

        public int getClassId() {
            return classId;
        }

        public String getClassName() {
            return className;
        }

        public String getSectionName() {
            return sectionName;
        }

        public String getStudentName() {
            return studentName;
        }

        public String getEnrollNo() {
            return enrollNo;
        }

        public String getMobileNo() {
            return mobileNo;
        }

        public String getImageUrl() {
            return imageUrl;
        }
    }
}
