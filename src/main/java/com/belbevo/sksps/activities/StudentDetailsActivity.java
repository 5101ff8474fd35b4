/*
 * Parses the student record passed as JSON in the "DATA" extra, uses its name as the toolbar
 * title, and joins enroll number, section and mobile into one three-line text.
 */
package com.belbevo.sksps.activities;

import android.os.Bundle;
import android.widget.TextView;

import com.belbevo.sksps.R;
import com.belbevo.sksps.domains.tables.AdminStudentModel;
import com.google.gson.Gson;

/** One student of a list (extra "DATA", the record as JSON): name, enroll no, section and mobile. */
public class StudentDetailsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_details);
        // Gson fills only the fields whose names match the JSON and leaves the other fields at
        // their defaults, so an unmatched field shows as "null" in the text.
        AdminStudentModel.AdminStudentData student = new Gson().fromJson(getIntent().getStringExtra("DATA"),
                AdminStudentModel.AdminStudentData.class);
        setToolbarTitle(student.getStudentName());
        ((TextView) findViewById(R.id.tv_details)).setText("Enroll No: " + student.getEnrollNo() + "\n"
                + student.getSectionName() + "\n" + student.getMobileNo());
    }
}
