/*
 * Plain holder, not a Room table, with getters but no setters, so its three strings are set only
 * through field access such as reflection and are null on a bare instance.
 */
package com.belbevo.sksps.domains.tables;

/**
 * An earlier message of the same conversation, shown under a message's details.
 */
public class MessageData {
    private String senderName;
    private String message;
    private String date;

    public String getSenderName() {
        return senderName;
    }

    public String getMessage() {
        return message;
    }

    public String getDate() {
        return date;
    }
}
