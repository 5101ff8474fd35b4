/*
 * Models the quiz reply as classes filled by Gson from the server's JSON. The few setters let the
 * quiz screens record the student's progress in those same objects. A question is Parcelable
 * through a round trip to JSON, so a question passed in an Intent or Bundle arrives as a new copy
 * built by Gson, not the same object. Everything in a question survives that copy, including the
 * answer being written, except each attachment's transient uri.
 */
package com.belbevo.sksps.elearning_module.domain;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * A student's quiz from the server: its settings, its question groups (or, for a quiz without
 * groups, its questions), the question types and the seconds left. A question carries the
 * student's stored answer (text, chosen option id and the attachments as JSON keyed image_1 to
 * image_5) and, while the quiz runs, the answer being written.
 */
public class QuizDetailsModel {
    private boolean reviewAllowed;
    private int questionLimit;
    private String attachmentRequired;
    private String hideMarks;
    private ArrayList<GroupQuizQuestionData> groupQuestions;
    private ArrayList<QuizQuestionData> questions;
    private String message;
    private String quizId;
    private List<QuestionTypeData> questionTypes;
    private String remainingTime;

    public boolean isReviewAllowed() {
        return reviewAllowed;
    }

    /** The page's limit: the size in MB a picked file may have. */
    public int getQuestionLimit() {
        return questionLimit;
    }

    public String getAttachmentRequired() {
        return attachmentRequired;
    }

    public String getHideMarks() {
        return hideMarks;
    }

    public ArrayList<GroupQuizQuestionData> getGroupQuestions() {
        return groupQuestions;
    }

    /** The questions of a quiz without groups. */
    public ArrayList<QuizQuestionData> getQuestions() {
        return questions;
    }

    public String getMessage() {
        return message;
    }

    public String getQuizId() {
        return quizId;
    }

    public List<QuestionTypeData> getQuestionTypes() {
        return questionTypes;
    }

    /** Seconds, as text. */
    public String getRemainingTime() {
        return remainingTime;
    }

    public static class QuestionTypeData {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }

    /** A group (section): at most maxAttempts of its questions count; status "Completed" once submitted. */
    public static class GroupQuizQuestionData {
        private String groupId;
        private String groupName;
        /**
         * A count held as text, so readers must parse it; setMaxAttempts lets the screen replace
         * it.
         */
        private String maxAttempts;
        private String status;
        /**
         * Transient, so Gson neither reads it from the reply nor writes it out. It starts false on
         * each object Gson creates and changes only through setSelected.
         */
        private transient boolean selected;
        private ArrayList<QuizQuestionData> questions;

        public String getGroupId() {
            return groupId;
        }

        public String getGroupName() {
            return groupName;
        }

        public String getMaxAttempts() {
            return maxAttempts;
        }

        public void setMaxAttempts(String maxAttempts) {
            this.maxAttempts = maxAttempts;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public ArrayList<QuizQuestionData> getQuestions() {
            return questions;
        }
    }

    /** A choice of a type "2" question; checked once picked, submitted once locked. */
    public static class OptionData {
        private String optionId;
        private String option;
        /**
         * checked and submitted default to false unless the reply sets them. The options adapter
         * sets checked on a pick and clears both in clearSelection.
         */
        private boolean checked;
        private boolean submitted;

        public String getOptionId() {
            return optionId;
        }

        public String getOption() {
            return option;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        public boolean isSubmitted() {
            return submitted;
        }

        public void setSubmitted(boolean submitted) {
            this.submitted = submitted;
        }
    }

    /**
     * A question: type "1" is answered in text (with files), "2" by choosing an option. It travels
     * in intents whole, as its JSON.
     */
    public static class QuizQuestionData implements Parcelable {
        /**
         * Rebuilds a question from the single JSON string that writeToParcel wrote, so both sides
         * rely on the same field names. Attachments read back this way have a null uri.
         */
        public static final Creator<QuizQuestionData> CREATOR = new Creator<QuizQuestionData>() {
            @Override
            public QuizQuestionData createFromParcel(Parcel in) {
                return new Gson().fromJson(in.readString(), QuizQuestionData.class);
            }

            @Override
            public QuizQuestionData[] newArray(int size) {
                return new QuizQuestionData[size];
            }
        };
        private String questionId;
        private String question;
        private String questionCode;
        private String questionFormat;
        private String questionFormatId;
        private String questionTypeId;
        private String marks;
        private ArrayList<OptionData> options;
        private String answerDescription;
        private String answerOptionId;
        private String answerAttachments;
        private String answerContent;
        /**
         * attempted and saved travel through the parcel with the rest, so the receiver sees their
         * values at sending time; later changes to either copy do not reach the other.
         */
        private boolean attempted;
        private boolean saved;
        /**
         * The device-side files of the answer being written, kept apart from answerAttachments,
         * which holds the server's files as JSON text.
         */
        private ArrayList<AttachmentData> attachments;

        public String getQuestionId() {
            return questionId;
        }

        public String getQuestion() {
            return question;
        }

        public String getQuestionCode() {
            return questionCode;
        }

        public String getQuestionFormat() {
            return questionFormat;
        }

        public String getQuestionFormatId() {
            return questionFormatId;
        }

        public String getQuestionTypeId() {
            return questionTypeId;
        }

        public String getMarks() {
            return marks;
        }

        public ArrayList<OptionData> getOptions() {
            return options;
        }

        /** The answer text the server holds. */
        public String getAnswerDescription() {
            return answerDescription;
        }

        public void setAnswerDescription(String answerDescription) {
            this.answerDescription = answerDescription;
        }

        /** The option id the server holds ("0": none). */
        public String getAnswerOptionId() {
            return answerOptionId;
        }

        public void setAnswerOptionId(String answerOptionId) {
            this.answerOptionId = answerOptionId;
        }

        /** The files the server holds, as JSON text keyed image_1 to image_5 ("{}": none). */
        public String getAnswerAttachments() {
            return answerAttachments;
        }

        public void setAnswerAttachments(String answerAttachments) {
            this.answerAttachments = answerAttachments;
        }

        /** The answer text being written. */
        public String getAnswerContent() {
            return answerContent;
        }

        public void setAnswerContent(String answerContent) {
            this.answerContent = answerContent;
        }

        public boolean isAttempted() {
            return attempted;
        }

        public void setAttempted(boolean attempted) {
            this.attempted = attempted;
        }

        /** The answer shown is the one the server holds. */
        public boolean isSaved() {
            return saved;
        }

        public void setSaved(boolean saved) {
            this.saved = saved;
        }

        public ArrayList<AttachmentData> getAttachments() {
            return attachments;
        }

        public void setAttachments(ArrayList<AttachmentData> attachments) {
            this.attachments = attachments;
        }

        @Override
        public int describeContents() {
            // Nothing but one string is written, so no file descriptors are reported.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The whole question, including nested options and attachments, is written as one JSON
            // string, using a new Gson instance on each call.
            dest.writeString(new Gson().toJson(this));
        }
    }
}
