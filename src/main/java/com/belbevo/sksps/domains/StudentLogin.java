/*
 * Adds the student- and parent-specific fields to the shared Login reply. Every field has only a
 * getter, so it holds whatever the reply carried. The student record is read from the JSON key
 * studentdatajson, not from a key named student.
 */
package com.belbevo.sksps.domains;

import com.belbevo.sksps.domains.tables.CommunicationType;
import com.belbevo.sksps.domains.tables.FamilyList;
import com.belbevo.sksps.domains.tables.Transport;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The login reply for a student or parent.
 */
public class StudentLogin extends Login {
    private String lot;
    private int familyUserId;
    @SerializedName("studentdatajson")
    private Student student;
    /**
     * This is a primitive flag, so it stays false unless the reply sets it.
     */
    private boolean hideReplyInCommToParent;
    private String religion;
    /**
     * familyList, transport and communicationList stay null unless the reply fills them, so
     * callers must check for null before iterating.
     */
    private List<FamilyList> familyList;
    private Transport transport;
    private List<CommunicationType> communicationList;

    public String getLot() {
        return lot;
    }

    public int getFamilyUserId() {
        return familyUserId;
    }

    public Student getStudent() {
        return student;
    }

    public boolean getHideReplyInCommToParent() {
        return hideReplyInCommToParent;
    }

    public String getReligion() {
        return religion;
    }

    public List<FamilyList> getFamilyList() {
        return familyList;
    }

    public Transport getTransport() {
        return transport;
    }

    /** The people a student or parent can write to (the communication map). */
    public List<CommunicationType> getCommunicationList() {
        return communicationList;
    }
}
