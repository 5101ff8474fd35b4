/*
 * Room entity of a generated id and a name that is also Parcelable by hand. writeToParcel writes
 * id and then name, and CREATOR reads them back in that same order straight into the private
 * fields. It can reach those fields because it is nested in the class.
 */
package com.belbevo.sksps.domains.tables;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * A teacher. It travels in intents to the recipient picker.
 */
@Entity
public class TeacherList implements Parcelable {
    public static final Creator<TeacherList> CREATOR = new Creator<TeacherList>() {
        @Override
        public TeacherList createFromParcel(Parcel in) {
            TeacherList teacher = new TeacherList();
            // Reads must mirror the write order, int then string; changing either side alone would
            // misread the parcel.
            teacher.id = in.readInt();
            teacher.name = in.readString();
            return teacher;
        }

        @Override
        public TeacherList[] newArray(int size) {
            return new TeacherList[size];
        }
    };
    @PrimaryKey(autoGenerate = true)
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
    }
}
