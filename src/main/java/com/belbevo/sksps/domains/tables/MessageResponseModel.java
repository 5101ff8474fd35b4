/*
 * The outer response class carries a server page as a list of Message objects. The nested Message
 * is both the Room row for every message box and a Parcelable. Parceling goes through Gson:
 * writeToParcel serialises the whole object to one JSON string, and CREATOR parses that string
 * back. Every instance field therefore crosses an intent, including the two @Ignore lists the
 * table never stores. A Message read from Room has null attachmentArray and otherMessages, while
 * one parsed or parceled from JSON keeps them.
 */
package com.belbevo.sksps.domains.tables;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.Ignore;
import android.arch.persistence.room.PrimaryKey;
import android.os.Parcel;
import android.os.Parcelable;

import com.belbevo.sksps.domains.AttachmentArray;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of messages from the server; holds the Message row class.
 */
public class MessageResponseModel {
    /**
     * Only a getter exists, so the list is set by field access such as JSON parsing; on a bare
     * instance it is null.
     */
    private List<Message> messages;

    public List<Message> getMessages() {
        return messages;
    }

    /**
     * A message. type is its box (MESSAGE_INBOX, MESSAGE_OUTBOX, SMS_HISTORY, ...). Dates come as
     * dd-MM-yyyy (dateTime dd-MM-yyyy HH:mm); status "Unread" marks an inbox message not opened yet.
     * It travels in intents whole, as its JSON.
     */
    @Entity
    public static class Message implements Parcelable {
        /**
         * The creator reads exactly one string, matching the single writeString in writeToParcel;
         * adding a write on one side without the matching read on the other would misalign
         * everything after it in the parcel.
         */
        public static final Creator<Message> CREATOR = new Creator<Message>() {
            @Override
            public Message createFromParcel(Parcel in) {
                // Gson builds a new Message and sets its fields directly, bypassing the setters; a
                // field absent from the JSON keeps its default, 0 or null. If the parcel yields a
                // null string, fromJson returns null.
                return new Gson().fromJson(in.readString(), Message.class);
            }

            @Override
            public Message[] newArray(int size) {
                // Parcelable needs this for typed arrays; every slot starts null.
                return new Message[size];
            }
        };
        /**
         * Local table key, generated on insert when left at 0; it is separate from messageId, an
         * ordinary column that nothing here makes unique.
         */
        @PrimaryKey(autoGenerate = true)
        private int id;
        /**
         * Because every box shares this table, a read without a type filter mixes rows from all
         * boxes.
         */
        private String type;
        /**
         * As an int, a messageId missing from the JSON reads as 0 and cannot be told apart from a
         * real id of 0.
         */
        private int messageId;
        private String subject;
        private String message;
        private String senderName;
        private String senderRole;
        private String senderDesignation;
        private String receiverName;
        private String recipient;
        private String recipientName;
        private String recipientEmail;
        private String studentName;
        /**
         * date, displayDate, dateTime, sentOn, sentDate and createdDate are all plain text columns
         * that nothing here parses; in dd-MM-yyyy form, text comparison sorts by day first rather
         * than by calendar order.
         */
        private String date;
        private String displayDate;
        private String dateTime;
        private String sentOn;
        private String sentDate;
        private String createdDate;
        private String messageText;
        private String attachment;
        private String attachmentName;
        private String filePath;
        private String profilePic;
        private String userImage;
        /**
         * readStatus and status are free text; no fixed set of values is enforced here.
         */
        private String readStatus;
        private String status;
        /**
         * teacherInactive and the two hideReply fields are flags kept as strings, not booleans, so
         * their meaning rests on the exact text stored.
         */
        private String teacherInactive;
        private String hideReplyTeacher;
        private String hideReplyParent;
        @Ignore
        private List<AttachmentArray> attachmentArray;
        /**
         * Likewise not stored; it survives only in memory or inside the JSON written to a parcel.
         */
        @Ignore
        private ArrayList<MessageData> otherMessages;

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

        public int getMessageId() {
            return messageId;
        }

        public void setMessageId(int messageId) {
            this.messageId = messageId;
        }

        public String getSubject() {
            return subject;
        }

        public void setSubject(String subject) {
            this.subject = subject;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public String getSenderName() {
            return senderName;
        }

        public void setSenderName(String senderName) {
            this.senderName = senderName;
        }

        public String getSenderRole() {
            return senderRole;
        }

        public void setSenderRole(String senderRole) {
            this.senderRole = senderRole;
        }

        public String getSenderDesignation() {
            return senderDesignation;
        }

        public void setSenderDesignation(String senderDesignation) {
            this.senderDesignation = senderDesignation;
        }

        public String getReceiverName() {
            return receiverName;
        }

        public void setReceiverName(String receiverName) {
            this.receiverName = receiverName;
        }

        public String getRecipient() {
            return recipient;
        }

        public void setRecipient(String recipient) {
            this.recipient = recipient;
        }

        public String getRecipientName() {
            return recipientName;
        }

        public void setRecipientName(String recipientName) {
            this.recipientName = recipientName;
        }

        public String getRecipientEmail() {
            return recipientEmail;
        }

        public void setRecipientEmail(String recipientEmail) {
            this.recipientEmail = recipientEmail;
        }

        public String getStudentName() {
            return studentName;
        }

        public void setStudentName(String studentName) {
            this.studentName = studentName;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getDisplayDate() {
            return displayDate;
        }

        public void setDisplayDate(String displayDate) {
            this.displayDate = displayDate;
        }

        public String getDateTime() {
            return dateTime;
        }

        public void setDateTime(String dateTime) {
            this.dateTime = dateTime;
        }

        public String getSentOn() {
            return sentOn;
        }

        public void setSentOn(String sentOn) {
            this.sentOn = sentOn;
        }

        public String getSentDate() {
            return sentDate;
        }

        public void setSentDate(String sentDate) {
            this.sentDate = sentDate;
        }

        public String getCreatedDate() {
            return createdDate;
        }

        public void setCreatedDate(String createdDate) {
            this.createdDate = createdDate;
        }

        public String getMessageText() {
            return messageText;
        }

        public void setMessageText(String messageText) {
            this.messageText = messageText;
        }

        public String getAttachment() {
            return attachment;
        }

        public void setAttachment(String attachment) {
            this.attachment = attachment;
        }

        public String getAttachmentName() {
            return attachmentName;
        }

        public void setAttachmentName(String attachmentName) {
            this.attachmentName = attachmentName;
        }

        public String getFilePath() {
            return filePath;
        }

        public void setFilePath(String filePath) {
            this.filePath = filePath;
        }

        public String getProfilePic() {
            return profilePic;
        }

        public void setProfilePic(String profilePic) {
            this.profilePic = profilePic;
        }

        public String getUserImage() {
            return userImage;
        }

        public void setUserImage(String userImage) {
            this.userImage = userImage;
        }

        public String getReadStatus() {
            return readStatus;
        }

        public void setReadStatus(String readStatus) {
            this.readStatus = readStatus;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getTeacherInactive() {
            return teacherInactive;
        }

        public void setTeacherInactive(String teacherInactive) {
            this.teacherInactive = teacherInactive;
        }

        public String getHideReplyTeacher() {
            return hideReplyTeacher;
        }

        public void setHideReplyTeacher(String hideReplyTeacher) {
            this.hideReplyTeacher = hideReplyTeacher;
        }

        public String getHideReplyParent() {
            return hideReplyParent;
        }

        public void setHideReplyParent(String hideReplyParent) {
            this.hideReplyParent = hideReplyParent;
        }

        public List<AttachmentArray> getAttachmentArray() {
            return attachmentArray;
        }

        public ArrayList<MessageData> getOtherMessages() {
            return otherMessages;
        }

        @Override
        public int describeContents() {
            // 0 means the parcel carries no file descriptors, only the one JSON string.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Gson writes every non-static, non-transient field, so CREATOR itself is skipped and
            // the parcel grows with message text and attachment lists. It must fit the Binder
            // transaction limit when sent in an intent. By default Gson leaves null fields out,
            // and they read back as null anyway.
            dest.writeString(new Gson().toJson(this));
        }
    }
}
