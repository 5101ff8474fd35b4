/*
 * Room generates the implementation over the StudentAttenderData table of
 * StudentAttender.StudentAttenderData entities. Writes come as lists, and the table is cleared and
 * read only as a whole.
 */
package com.belbevo.sksps.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import com.belbevo.sksps.domains.tables.StudentAttender;

import java.util.List;

/**
 * Reads and writes StudentAttender.StudentAttenderData rows.
 */
@Dao
public interface StudentAttenderDao {
    /**
     * Runs one transaction per call. An empty list changes nothing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<StudentAttender.StudentAttenderData> items);

    @Query("DELETE FROM StudentAttenderData")
    void deleteAll();

    @Query("SELECT * FROM StudentAttenderData")
    List<StudentAttender.StudentAttenderData> getAll();
}
