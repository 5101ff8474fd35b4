package com.belbevo.sksps.activities;

/** The staff dashboard's achievements: the same screen as the students'. */
public class AchievementActivity extends AchievementMainActivity {
}
