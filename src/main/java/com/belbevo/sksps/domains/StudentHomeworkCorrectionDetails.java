/*
 * Holds one submission row for a homework's correction list, and SubmissionList wraps the rows of
 * a whole reply. Every field is a read-only string with no setter, so its value can only come from
 * the parsed reply.
 */
package com.belbevo.sksps.domains;

import java.util.List;

/** A student's submitted answer to a homework: who, of which class, when it came and when checked. */
public class StudentHomeworkCorrectionDetails {
    private String studentName;
    private String className;
    /**
     * submittedOn and checkedOn are kept as the server's text, and no date parsing happens here.
     */
    private String submittedOn;
    private String checkedOn;
    private String profileImage;

    public String getStudentName() {
        return studentName;
    }

    public String getClassName() {
        return className;
    }

    public String getSubmittedOn() {
        return submittedOn;
    }

    public String getCheckedOn() {
        return checkedOn;
    }

    public String getProfileImage() {
        return profileImage;
    }

    /** The submissions of one homework. */
    public static class SubmissionList {
        private List<StudentHomeworkCorrectionDetails> students;

        public List<StudentHomeworkCorrectionDetails> getStudents() {
            return students;
        }
    }
}
