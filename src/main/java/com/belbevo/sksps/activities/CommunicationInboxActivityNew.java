package com.belbevo.sksps.activities;

/** The inbox under its newer name; the message list shows it like the inbox. */
public class CommunicationInboxActivityNew extends CommunicationInboxActivity {
}
