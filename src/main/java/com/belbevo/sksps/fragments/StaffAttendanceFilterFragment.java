package com.belbevo.sksps.fragments;

/** A page of its screen; the multi-select spinners and the message list know it by its class. */
public class StaffAttendanceFilterFragment extends BaseFragment {
}
