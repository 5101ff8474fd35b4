/*
 * The outer class has no members. Only the nested HostelManagementData is used: a mutable id and
 * name pair set through setters.
 */
package com.belbevo.sksps.domains;

/**
 * Holds the entries picked on the hostel screen.
 */
public class HostelManagementBean {

    /**
     * A picked hostel entry: id and name.
     */
    public static class HostelManagementData {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
