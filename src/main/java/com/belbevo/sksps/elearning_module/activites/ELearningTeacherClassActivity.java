package com.belbevo.sksps.elearning_module.activites;

import com.belbevo.sksps.activities.ScreenActivity;

/** A screen the dashboard opens: it shows the title its caller passes. */
public class ELearningTeacherClassActivity extends ScreenActivity {
}
