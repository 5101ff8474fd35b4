/*
 * A read-only name and URL pair; there are no setters, so values only come from reflective
 * mapping.
 */
package com.belbevo.sksps.domains;

/**
 * One file attached to a message: its name and where the server keeps it.
 */
public class AttachmentArray {
    private String attachmentName;
    private String attachmentUrl;

    public String getAttachmentName() {
        return attachmentName;
    }

    public String getAttachmentUrl() {
        return attachmentUrl;
    }
}
