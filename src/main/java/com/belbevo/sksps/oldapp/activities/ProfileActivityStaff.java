package com.belbevo.sksps.oldapp.activities;

import com.belbevo.sksps.activities.ScreenActivity;

/** A screen the dashboard opens: it shows the title its caller passes. */
public class ProfileActivityStaff extends ScreenActivity {
}
