package com.belbevo.sksps.activities;

/** A screen the app opens: it shows the title its caller passes. */
public class AlumniComposeActivity extends ScreenActivity {
}
