package com.belbevo.sksps.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belbevo.sksps.R;

/** A page of the attendance screen. */
public class AttendanceDepartmentWiseFragment extends BaseFragment {

    public static AttendanceDepartmentWiseFragment newInstance() {
        return new AttendanceDepartmentWiseFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_recycler_view, container, false);
    }
}
