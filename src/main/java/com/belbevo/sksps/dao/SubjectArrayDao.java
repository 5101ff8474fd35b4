/*
 * Room generates the implementation. SubjectArray rows are written in batches that replace by
 * primary key and emptied with deleteAll. getAll returns them together, or an empty list when none
 * exist.
 */
package com.belbevo.sksps.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import com.belbevo.sksps.domains.tables.SubjectArray;

import java.util.List;

/**
 * Reads and writes SubjectArray rows.
 */
@Dao
public interface SubjectArrayDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<SubjectArray> items);

    @Query("DELETE FROM SubjectArray")
    void deleteAll();

    @Query("SELECT * FROM SubjectArray")
    List<SubjectArray> getAll();
}
