/*
 * Both values are fixed in the constructor and have no setters, so a row never changes after it is
 * made.
 */
package com.belbevo.sksps.domains;

/** One row of attendance totals: a status code (or a department) and how many it counts. */
public class AttendanceStatusCountBean {
    private String name;
    /**
     * Held as text; parse it before summing, since a non-numeric value makes Integer.parseInt
     * throw.
     */
    private String count;

    public AttendanceStatusCountBean(String name, String count) {
        this.name = name;
        this.count = count;
    }

    public String getName() {
        return name;
    }

    public String getCount() {
        return count;
    }
}
