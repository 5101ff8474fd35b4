package com.belbevo.sksps.activities;

/** The screen a visitor-meeting push opens: it shows the title its caller passes. */
public class VisitorMeetingActivity extends ScreenActivity {
}
