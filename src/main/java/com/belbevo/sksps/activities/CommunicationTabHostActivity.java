package com.belbevo.sksps.activities;

/** The student/parent dashboard's communication: the inbox. */
public class CommunicationTabHostActivity extends CommunicationInboxActivity {
}
