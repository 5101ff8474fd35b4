/*
 * Room generates the implementation over the MeetingRemarkData table of
 * MeetingRemark.MeetingRemarkData entities. A list write runs in one transaction, so a failing row
 * rolls back the whole batch. deleteAll empties the table.
 */
package com.belbevo.sksps.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import com.belbevo.sksps.domains.tables.MeetingRemark;

import java.util.List;

/**
 * Reads and writes MeetingRemark.MeetingRemarkData rows.
 */
@Dao
public interface MeetingRemarkDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<MeetingRemark.MeetingRemarkData> items);

    @Query("DELETE FROM MeetingRemarkData")
    void deleteAll();

    @Query("SELECT * FROM MeetingRemarkData")
    List<MeetingRemark.MeetingRemarkData> getAll();
}
