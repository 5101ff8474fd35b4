/*
 * Splits one employee's appointment requests into pending and other lists that share a row type.
 * The split comes from the reply itself; nothing here filters by status.
 */
package com.belbevo.sksps.domains.tables;

import java.util.List;

/**
 * The visitors who asked to meet an employee: those still to be answered and the others.
 */
public class AppointmentVisitor {
    private List<AppointmentVisitorData> pendingVisitors;
    private List<AppointmentVisitorData> otherVisitors;

    public List<AppointmentVisitorData> getPendingVisitors() {
        return pendingVisitors;
    }

    public List<AppointmentVisitorData> getOtherVisitors() {
        return otherVisitors;
    }

    /**
     * One appointment request; status is New, Approved, Rejected or Expired.
     */
    public static class AppointmentVisitorData {
        /**
         * id is an int while every other field is text. appointmentDate stays the server's string
         * and is never parsed here.
         */
        private int id;
        private String type;
        private String visitorName;
        private String mobile;
        private String purpose;
        private String appointmentDate;
        /**
         * The status is held as plain text, not an enum, so any value the server sends is kept as
         * it is.
         */
        private String status;

        public int getId() {
            return id;
        }

        public String getType() {
            return type;
        }

        public String getVisitorName() {
            return visitorName;
        }

        public String getMobile() {
            return mobile;
        }

        public String getPurpose() {
            return purpose;
        }

        public String getAppointmentDate() {
            return appointmentDate;
        }

        public String getStatus() {
            return status;
        }
    }
}
