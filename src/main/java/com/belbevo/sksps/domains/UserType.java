/*
 * Carries the reply of a user type lookup as a status string plus a nested Data object that holds
 * the type.
 */
package com.belbevo.sksps.domains;

/**
 * The user type check reply: its status and, on success, the user's type.
 */
public class UserType {
    private String status;
    private Data data;

    public String getStatus() {
        return status;
    }

    public Data getData() {
        return data;
    }

    /**
     * Returns the same object as getData, since both names read one field.
     */
    public Data getUserInfo() {
        return data;
    }

    /**
     * The user's type, e.g. student, parent, teacher, admin, alumni or transport_incharge.
     */
    public static class Data {
        private String userType;

        public String getUserType() {
            return userType;
        }

        /**
         * Returns the same value as getUserType.
         */
        public String getType() {
            return userType;
        }
    }
}
