package com.belbevo.sksps.activities;

import com.belbevo.sksps.oldapp.activities.HomeworkActivityTeacher;

/** The student's and parent's homework: the same screen, answering the class's homework. */
public class HomeworkActivity extends HomeworkActivityTeacher {
}
