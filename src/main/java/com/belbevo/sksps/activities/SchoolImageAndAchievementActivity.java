package com.belbevo.sksps.activities;

/** A screen the dashboard opens: it shows the title its caller passes. */
public class SchoolImageAndAchievementActivity extends ScreenActivity {
}
