package com.belbevo.sksps.discussion_module.activities;

import com.belbevo.sksps.activities.ScreenActivity;

/** A screen the dashboard opens: it shows the title its caller passes. */
public class DiscussionActivity extends ScreenActivity {
}
