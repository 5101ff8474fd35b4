/*
 * Keeps the admin's enquiry and admission counts as one Room row, while the list of enquiry
 * details lives only in memory. The list is marked Ignore, so Room stores just the id and the two
 * counts, and the details are gone when the row is loaded back from the database.
 */
package com.belbevo.sksps.domains.tables;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Ignore;
import android.arch.persistence.room.PrimaryKey;

import java.util.ArrayList;

/**
 * The admin fee and admission summary: how many enquiries and admissions, and each enquiry.
 * Only one row is kept.
 */
@Entity
public class AdminFeeAdmissionArray {
    @PrimaryKey(autoGenerate = true)
    private int id;
    /**
     * The counts are strings as sent, so they must be parsed before any arithmetic.
     */
    private String enquiryCount;
    private String admissionCount;
    /**
     * This list has no setter and is not a column, so a row read back from Room has it null.
     */
    @Ignore
    private ArrayList<AdmissionSummaryDetailData> admissionSummaryDetail;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getEnquiryCount() {
        return enquiryCount;
    }

    public void setEnquiryCount(String enquiryCount) {
        this.enquiryCount = enquiryCount;
    }

    public String getAdmissionCount() {
        return admissionCount;
    }

    public void setAdmissionCount(String admissionCount) {
        this.admissionCount = admissionCount;
    }

    public ArrayList<AdmissionSummaryDetailData> getAdmissionSummaryDetail() {
        return admissionSummaryDetail;
    }

    /** An enquiry: its reference, the class asked for, the child, the father and a mobile number. */
    public static class AdmissionSummaryDetailData {
        private String reference;
        private String sectionName;
        private String name;
        private String fatherName;
        private String mobileNo;

        public String getReference() {
            return reference;
        }

        public String getSectionName() {
            return sectionName;
        }

        public String getName() {
            return name;
        }

        public String getFatherName() {
            return fatherName;
        }

        public String getMobileNo() {
            return mobileNo;
        }
    }
}
