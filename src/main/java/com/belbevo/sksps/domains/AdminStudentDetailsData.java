/*
 * Carries one student id between Android components through a Parcel. writeToParcel writes only
 * studentId, and CREATOR reads exactly that one string back. The two must stay in step: a new
 * field has to be written and read in the same order in both places.
 */
package com.belbevo.sksps.domains;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The student an admin looks at; its outbox is shown by id.
 */
public class AdminStudentDetailsData implements Parcelable {
    public static final Creator<AdminStudentDetailsData> CREATOR = new Creator<AdminStudentDetailsData>() {
        @Override
        public AdminStudentDetailsData createFromParcel(Parcel in) {
            // Uses the no-arg constructor and sets the private field directly, which works because
            // the Creator is nested in this class.
            AdminStudentDetailsData data = new AdminStudentDetailsData();
            data.studentId = in.readString();
            return data;
        }

        @Override
        public AdminStudentDetailsData[] newArray(int size) {
            return new AdminStudentDetailsData[size];
        }
    };
    private String studentId;

    public String getStudentId() {
        return studentId;
    }

    @Override
    public int describeContents() {
        // 0 because the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(studentId);
    }
}
