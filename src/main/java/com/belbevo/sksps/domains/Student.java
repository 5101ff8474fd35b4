/*
 * The student block of a student login; it extends User so it can go where a User is expected.
 * Gson fills studentName from the studentname key and maps every other field by its own name; all
 * have only getters. showOnlinePaymentOption, hideFeeDetails and imageChangeAttendar are strings
 * and must be compared as text. showAddressUpdatePopup is a primitive that reads false when
 * absent.
 */
package com.belbevo.sksps.domains;

import com.belbevo.sksps.domains.tables.User;
import com.google.gson.annotations.SerializedName;

/**
 * The student of a student login. It is saved through the User table, so only the User columns
 * are stored.
 */
public class Student extends User {
    /**
     * Changing this key leaves the student name null after parsing.
     */
    @SerializedName("studentname")
    private String studentName;
    private String studentImage;
    private String showOnlinePaymentOption;
    private String admissionNo;
    private String imageChangeAttendar;
    /**
     * Coordinates are text, like the school's; parse them and guard against null or empty before
     * use.
     */
    private String latitude;
    private String longitude;
    private boolean showAddressUpdatePopup;
    private String feeUrl;
    /**
     * Held as text, so parse it before any arithmetic; pendingFeeMsg is separate, and nothing
     * keeps it in line with this amount.
     */
    private String pendingFee;
    private String pendingFeeMsg;
    private String hideFeeDetails;

    public String getStudentName() {
        return studentName;
    }

    public String getStudentImage() {
        return studentImage;
    }

    public String getShowOnlinePaymentOption() {
        return showOnlinePaymentOption;
    }

    public String getAdmissionNo() {
        return admissionNo;
    }

    public String getImageChangeAttendar() {
        return imageChangeAttendar;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public boolean getShowAddressUpdatePopup() {
        return showAddressUpdatePopup;
    }

    public String getFeeUrl() {
        return feeUrl;
    }

    public String getPendingFee() {
        return pendingFee;
    }

    public String getPendingFeeMsg() {
        return pendingFeeMsg;
    }

    public String getHideFeeDetails() {
        return hideFeeDetails;
    }
}
