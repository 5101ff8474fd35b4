/*
 * Counts badge numbers off the main thread and keeps them for later lookup. A caller builds the
 * task with a type and a listener and executes it with one list. doInBackground tallies the list,
 * writes the count to the preferences and returns it, and onPostExecute passes it to the listener
 * on the main thread. getBadgeCount only reads those stored counts, so a tile shows whatever the
 * last finished run saved.
 */
package com.belbevo.sksps.utils;

import android.content.Context;
import android.os.AsyncTask;

import com.belbevo.sksps.database.AppDatabase;
import com.belbevo.sksps.domains.tables.CircularModel;
import com.belbevo.sksps.domains.tables.MessageResponseModel;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Counts in the background what a dashboard badge shows: type 0 the circulars from the server that
 * are not stored on the device yet, type 2 the inbox messages still "Unread". The count is kept in the
 * preferences and reported to the listener's onBadgeCountResult(type, count).
 */
public class BadgeCounterAsync extends AsyncTask<ArrayList, Void, Integer> {
    /**
     * These keys join the writer in doInBackground to the reader getBadgeCount, so both sides must
     * use the same key.
     */
    private static final String CIRCULAR_COUNT = "CIRCULAR_BADGE_COUNT";
    private static final String MESSAGE_COUNT = "MESSAGE_BADGE_COUNT";
    private final Context context;
    private final int type;
    private final Listeners.CommonListener listener;

    public BadgeCounterAsync(Context context, int type, Listeners.CommonListener listener) {
        this.context = context;
        this.type = type;
        this.listener = listener;
    }

    /** The badge of a circulars or communication tile; 0 for other tiles. */
    public static int getBadgeCount(String appId) {
        switch (appId) {
            case "circulars":
            case "teacher_circulars":
            case "admin_circular":
                return PreferenceService.getInstance().getInt(CIRCULAR_COUNT);
            case "communication":
            case "teacher_communicate":
            case "admin_communication":
                return PreferenceService.getInstance().getInt(MESSAGE_COUNT);
            default:
                return 0;
        }
    }

    @Override
    protected Integer doInBackground(ArrayList... lists) {
        int count = 0;
        // Only type 0 means circulars; every other type, not just 2, is counted as messages and
        // saved under MESSAGE_COUNT.
        if (type == 0) {
            // Stored ids go into a set so each server circular needs one lookup: with stored {1,
            // 2} and server ids [2, 3, 4], the count is 2.
            Set<Integer> stored = new HashSet<>();
            for (CircularModel.Circular circular : AppDatabase.getInstance(context).circularDao().getAll()) {
                stored.add(circular.getId());
            }
            // Only lists[0] is read, and the unchecked cast means a list of the wrong model type
            // fails here while it is iterated.
            for (CircularModel.Circular circular : (List<CircularModel.Circular>) lists[0]) {
                if (!stored.contains(circular.getId())) {
                    count++;
                }
            }
        } else {
            for (MessageResponseModel.Message message : (List<MessageResponseModel.Message>) lists[0]) {
                // With the literal first, a null status counts as read instead of throwing.
                if ("Unread".equalsIgnoreCase(message.getStatus())) {
                    count++;
                }
            }
        }
        PreferenceService.getInstance().putInt(type == 0 ? CIRCULAR_COUNT : MESSAGE_COUNT, count);
        return count;
    }

    @Override
    protected void onPostExecute(Integer count) {
        // AsyncTask runs this on the main thread, so the listener may touch views.
        listener.onBadgeCountResult(type, count);
    }
}
