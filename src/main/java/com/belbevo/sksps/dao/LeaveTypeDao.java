/*
 * Room generates the implementation. LeaveType rows are written as lists, replacing any stored row
 * that shares a primary key. They are cleared together with deleteAll and read together with
 * getAll.
 */
package com.belbevo.sksps.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import com.belbevo.sksps.domains.tables.LeaveType;

import java.util.List;

/**
 * Reads and writes LeaveType rows.
 */
@Dao
public interface LeaveTypeDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<LeaveType> items);

    @Query("DELETE FROM LeaveType")
    void deleteAll();

    @Query("SELECT * FROM LeaveType")
    List<LeaveType> getAll();
}
