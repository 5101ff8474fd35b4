/*
 * Wraps the visitors reply as a list of AdminVisitorData. No class here has setters or
 * constructors, so values only arrive by reflective mapping of the reply and are read through
 * getters.
 */
package com.belbevo.sksps.domains;

import java.util.List;

/** The school's visitors of one kind (parents or others). */
public class AdminVisitorBean {
    /**
     * Null, not empty, when the reply has no visitors.
     */
    private List<AdminVisitorData> visitors;

    public List<AdminVisitorData> getVisitors() {
        return visitors;
    }

    /** A visit: who came, whom they met, why, when (dd-MM-yyyy) and their photo, if any. */
    public static class AdminVisitorData {
        private String visitorName;
        private String meetingTo;
        private String purpose;
        /**
         * Plain text; parse it before comparing visits, since string order puts the day first.
         */
        private String visitDate;
        /**
         * May be null or empty when the visit has no photo.
         */
        private String imageUrl;

        public String getVisitorName() {
            return visitorName;
        }

        public String getMeetingTo() {
            return meetingTo;
        }

        public String getPurpose() {
            return purpose;
        }

        public String getVisitDate() {
            return visitDate;
        }

        public String getImageUrl() {
            return imageUrl;
        }
    }
}
