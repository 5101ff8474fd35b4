/*
 * Stores the entries a student or parent can write to as Room rows. Each row has a type tag, a
 * display name, and the recipient's id and name.
 */
package com.belbevo.sksps.domains.tables;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

/**
 * A communication type. type is the list tag, e.g. COMMUNICATION_TYPE.
 */
@Entity
public class CommunicationType {
    /**
     * An id of zero on insert lets Room assign it.
     */
    @PrimaryKey(autoGenerate = true)
    private int id;
    private String type;
    private String name;
    /**
     * The recipient id is held as text and is separate from the local row id that Room generates.
     */
    private String recipientId;
    private String recipientName;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRecipientId() {
        return recipientId;
    }

    public void setRecipientId(String recipientId) {
        this.recipientId = recipientId;
    }

    public String getRecipientName() {
        return recipientName;
    }

    public void setRecipientName(String recipientName) {
        this.recipientName = recipientName;
    }
}
