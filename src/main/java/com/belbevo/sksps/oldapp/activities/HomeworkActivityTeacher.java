/*
 * Shows the homework screen once the signed-in user's record is read from the local database, and
 * then gives HomeworkViewFragment its ids from that record and from stored preferences. onCreate
 * asks for the user. onResult keeps the first row, or an empty User, and only then places the
 * fragment. The getters that read user fail until that has happened.
 */
package com.belbevo.sksps.oldapp.activities;

import android.os.Bundle;
import android.text.TextUtils;

import com.belbevo.sksps.R;
import com.belbevo.sksps.activities.BaseActivity;
import com.belbevo.sksps.database.DatabaseOperations;
import com.belbevo.sksps.domains.tables.User;
import com.belbevo.sksps.fragments.HomeworkViewFragment;
import com.belbevo.sksps.utils.PreferenceService;

import java.util.List;

/**
 * The homework screen: HomeworkViewFragment, placed once the user's ids it asks for (academic year,
 * user type, class teacher, employee, class and section) are read.
 */
public class HomeworkActivityTeacher extends BaseActivity implements DatabaseOperations.LocalDatabase {
    /**
     * Null until the first User result arrives; getClassTeacherId, getClassId and getSectionId
     * read it without a check.
     */
    private User user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        String title = getIntent().getStringExtra(getString(R.string.screen));
        // The caller's title, stored under the key named by R.string.screen, is used when given;
        // otherwise the homework string.
        setToolbarTitle(title != null ? title : getString(R.string.homework));
        DatabaseOperations.runTask(this, R.string.getUser, "");
    }

    @Override
    public void onResult(List<?> data, Object tag) {
        // The user == null test makes only the first User result count. A later result neither
        // replaces the record nor commits a second fragment transaction.
        if (tag == User.class && user == null) {
            // An empty result still yields a User object, so the getters have something to read.
            user = data.isEmpty() ? new User() : (User) data.get(0);
            getSupportFragmentManager().beginTransaction().replace(R.id.container, HomeworkViewFragment.newInstance()).commit();
        }
    }

    public String getAcademicYearId() {
        return PreferenceService.getInstance().getString("currentacademicyearid");
    }

    /** 2 for a teacher, 1 for a student or parent. */
    public int getUserTypeId() {
        // The comparison ignores case, so "Teacher" or "TEACHER" also give 2; any other value,
        // null included, gives 1.
        return "teacher".equalsIgnoreCase(PreferenceService.getInstance().getString("UserType")) ? 2 : 1;
    }

    /** The class section the teacher is class teacher of (0: none). */
    public int getClassTeacherId() {
        // An empty or null assigned class id gives 0; a non-numeric one makes parseInt throw
        // NumberFormatException.
        return TextUtils.isEmpty(user.getAssignedClassId()) ? 0 : Integer.parseInt(user.getAssignedClassId());
    }

    public int getEmployeeId() {
        return PreferenceService.getInstance().getInt("EmployeeId");
    }

    public int getClassId() {
        // Same rule as the class teacher id: empty gives 0, otherwise the parsed number.
        return TextUtils.isEmpty(user.getClassId()) ? 0 : Integer.parseInt(user.getClassId());
    }

    public int getSectionId() {
        return user.getSectionId();
    }
}
