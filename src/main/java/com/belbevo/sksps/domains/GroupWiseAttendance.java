/*
 * Holds four lists from one reply, all of GroupWiseData. Any list the reply leaves out stays null,
 * so check each before use. The getter chosen, not the element type, tells the lists apart.
 */
package com.belbevo.sksps.domains;

import java.util.List;

/**
 * What group-wise and section-wise attendance is taken by: the groups and periods of the school,
 * and the subjects of a group or a section.
 */
public class GroupWiseAttendance {
    private List<GroupWiseData> groups;
    private List<GroupWiseData> periods;
    private List<GroupWiseData> sectionSubjects;
    private List<GroupWiseData> groupSubjects;

    public List<GroupWiseData> getGroups() {
        return groups;
    }

    public List<GroupWiseData> getPeriods() {
        return periods;
    }

    public List<GroupWiseData> getSectionSubjects() {
        return sectionSubjects;
    }

    public List<GroupWiseData> getGroupSubjects() {
        return groupSubjects;
    }

    /**
     * A group, period or group subject (id, name), or a section's subject (subjectId, subjectName).
     */
    public static class GroupWiseData {
        private String id;
        private String name;
        /**
         * For entries in sectionSubjects, id and name stay null. Code showing items must read the
         * pair that matches the list the item came from.
         */
        private String subjectId;
        private String subjectName;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getSubjectId() {
            return subjectId;
        }

        public String getSubjectName() {
            return subjectName;
        }
    }
}
