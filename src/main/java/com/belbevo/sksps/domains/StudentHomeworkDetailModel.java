/*
 * Wraps the reply for the caller's homework answer in a single data object, whose getters hand out
 * the description, the attachment list and the locked flag.
 */
package com.belbevo.sksps.domains;

import com.belbevo.sksps.elearning_module.domain.AttachmentData;

import java.util.List;

/** The caller's answer to a homework: its text (HTML), its files, and whether it is locked (checked). */
public class StudentHomeworkDetailModel {
    private StudentHomeworkDetailData data;

    public StudentHomeworkDetailData getData() {
        return data;
    }

    public static class StudentHomeworkDetailData {
        private String description;
        private List<AttachmentData> attachments;
        /**
         * This is a primitive boolean, so it reads false whenever it is never set.
         */
        private boolean locked;

        public String getDescription() {
            return description;
        }

        public List<AttachmentData> getAttachments() {
            return attachments;
        }

        public boolean isLocked() {
            return locked;
        }
    }
}
