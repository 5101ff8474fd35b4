/*
 * Wraps a reply's list of students and lets one student travel between Android components as a
 * Parcelable. The outer class only hands out data; the nested StudentData writes its four strings
 * to a parcel in a fixed order, and CREATOR reads them back in that same order.
 */
package com.belbevo.sksps.domains;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * The students of the chosen classes and groups.
 */
public class StudentDataResponse {
    private List<StudentData> data;

    public List<StudentData> getData() {
        return data;
    }

    /**
     * A student (or a picked entry of a multi-select): id, name, student id and code.
     */
    public static class StudentData implements Parcelable {
        /**
         * Rebuilds a StudentData through the no-argument constructor and direct field writes,
         * reading id, name, studentId and code in that order. Any change to the order in
         * writeToParcel must be mirrored here, or values land in the wrong fields.
         */
        public static final Creator<StudentData> CREATOR = new Creator<StudentData>() {
            @Override
            public StudentData createFromParcel(Parcel in) {
                StudentData student = new StudentData();
                student.id = in.readString();
                student.name = in.readString();
                student.studentId = in.readString();
                student.code = in.readString();
                return student;
            }

            @Override
            public StudentData[] newArray(int size) {
                return new StudentData[size];
            }
        };
        private String id;
        private String name;
        private String studentId;
        private String code;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setStudentId(String studentId) {
            this.studentId = studentId;
        }

        public void setCode(String code) {
            this.code = code;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The order id, name, studentId, code must match createFromParcel. A null string is
            // written as null and read back as null.
            dest.writeString(id);
            dest.writeString(name);
            dest.writeString(studentId);
            dest.writeString(code);
        }
    }
}
