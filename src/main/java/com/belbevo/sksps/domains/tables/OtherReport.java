/*
 * Plain response classes, not Room tables: OtherReport wraps a list of OtherReportArray items,
 * each with title, url and date strings. Neither class has setters, so values arrive only through
 * field access such as JSON parsing, and a bare instance returns null from every getter.
 */
package com.belbevo.sksps.domains.tables;

import java.util.List;

/** The school's online reports (behaviour, punctuality, fee challan, health, ...). */
public class OtherReport {
    private List<OtherReportArray> reports;

    public List<OtherReportArray> getReports() {
        return reports;
    }

    /** A report: its title, the address it is viewed at and its date. */
    public static class OtherReportArray {
        private String title;
        private String url;
        private String date;

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }

        public String getDate() {
            return date;
        }
    }
}
