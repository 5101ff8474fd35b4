/*
 * Holds the discussion details reply and the list of discussions, all read-only through getters
 * because no field has a setter or constructor. DiscussionModel pairs one DiscussionData with its
 * list of DiscussionCommentData. DiscussionList wraps the Topic entries, each an int id with its
 * title. Any object or list the reply leaves out stays null, and an absent discussionId reads 0.
 */
package com.belbevo.sksps.discussion_module.domain;

import java.util.List;

/**
 * A discussion: what was posted (HTML content, who and when, its attachment) and the comments on it.
 */
public class DiscussionModel {
    private DiscussionData discussion;
    /**
     * May be null rather than empty when the reply has no comments, so check it before iterating.
     */
    private List<DiscussionCommentData> comments;

    public DiscussionData getDiscussion() {
        return discussion;
    }

    public List<DiscussionCommentData> getComments() {
        return comments;
    }

    /** The attachment is a school-server path ("/file?key=...") or JSON with a servingUrl. */
    public static class DiscussionData {
        private String content;
        private String createdBy;
        /**
         * Kept as the server's text and never parsed here, so string order is not time order.
         */
        private String createdAt;
        /**
         * Both forms arrive as the same raw string, so the code that reads it has to tell them
         * apart.
         */
        private String attachment;

        public String getContent() {
            return content;
        }

        public String getCreatedBy() {
            return createdBy;
        }

        /** dd-MM-yyyy hh:mm. */
        public String getCreatedAt() {
            return createdAt;
        }

        public String getAttachment() {
            return attachment;
        }
    }

    /** A comment: who, when, the text and the name and address of its file, if any. */
    public static class DiscussionCommentData {
        private String commentedBy;
        private String createdAt;
        private String comment;
        private String attachName;
        private String attachmentUrl;

        public String getCommentedBy() {
            return commentedBy;
        }

        public String getCreatedAt() {
            return createdAt;
        }

        public String getComment() {
            return comment;
        }

        public String getAttachName() {
            return attachName;
        }

        public String getAttachmentUrl() {
            return attachmentUrl;
        }
    }

    /** The discussions the user takes part in. */
    public static class DiscussionList {
        private List<Topic> discussions;

        public List<Topic> getDiscussions() {
            return discussions;
        }
    }

    public static class Topic {
        /**
         * An int, so a missing id reads as 0, never null.
         */
        private int discussionId;
        private String topic;

        public int getDiscussionId() {
            return discussionId;
        }

        public String getTopic() {
            return topic;
        }
    }
}
