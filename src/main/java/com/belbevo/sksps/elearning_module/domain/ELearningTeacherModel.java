/*
 * Holds the reply as read-only data. The fields are filled when the JSON reply is mapped to these
 * classes and are exposed only through getters; there are no setters or constructors. A list the
 * reply leaves out stays null.
 */
package com.belbevo.sksps.elearning_module.domain;

import java.util.List;

/**
 * A teacher's e-learning reply for one class and academic year: its subjects and its chapters.
 */
public class ELearningTeacherModel {
    private List<ChapterOrTopicData> chapters;
    private List<ClassOrSubjectData> subjects;

    public List<ChapterOrTopicData> getChapters() {
        return chapters;
    }

    public List<ClassOrSubjectData> getSubjects() {
        return subjects;
    }

    /**
     * Used for both classes and subjects: just an id and a display name.
     */
    public static class ClassOrSubjectData {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }

    /** A chapter (or topic): its subject, number, name, description and academic years ("3,5"). */
    public static class ChapterOrTopicData {
        private String id;
        private String subjectId;
        private String name;
        private String description;
        private String chapterNo;
        /**
         * Several ids packed into one comma-separated string, so a reader must split it to test a
         * single year.
         */
        private String academicYearIds;

        public String getId() {
            return id;
        }

        public String getSubjectId() {
            return subjectId;
        }

        public String getName() {
            return name;
        }

        public String getDescription() {
            return description;
        }

        public String getChapterNo() {
            return chapterNo;
        }

        public String getAcademicYearIds() {
            return academicYearIds;
        }
    }
}
