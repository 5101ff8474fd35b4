/*
 * Room generates the implementation. With no delete query here, SavedMessages rows only grow, or
 * are overwritten when an inserted row's primary key already exists.
 */
package com.belbevo.sksps.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import com.belbevo.sksps.domains.SavedMessages;

import java.util.List;

/**
 * Reads and writes SavedMessages rows.
 */
@Dao
public interface SavedMessagesDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<SavedMessages> items);

    @Query("SELECT * FROM SavedMessages")
    List<SavedMessages> getAll();
}
