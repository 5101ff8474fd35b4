package com.belbevo.sksps.elearning_module.activites;

import com.belbevo.sksps.activities.ScreenActivity;

/** A chapter's topics: it shows the title its caller passes. */
public class ELearningTeacherTopicSubTopicActivity extends ScreenActivity {
}
