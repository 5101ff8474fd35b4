/*
 * Room generates the implementation over the ComplaintData table, which holds
 * Complaint.ComplaintData entities. Mirroring a fresh list needs deleteAll before insertAll, since
 * insertAll alone never removes rows that are absent from the new list.
 */
package com.belbevo.sksps.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import com.belbevo.sksps.domains.tables.Complaint;

import java.util.List;

/**
 * Reads and writes Complaint.ComplaintData rows.
 */
@Dao
public interface ComplaintDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<Complaint.ComplaintData> items);

    @Query("DELETE FROM ComplaintData")
    void deleteAll();

    @Query("SELECT * FROM ComplaintData")
    List<Complaint.ComplaintData> getAll();
}
