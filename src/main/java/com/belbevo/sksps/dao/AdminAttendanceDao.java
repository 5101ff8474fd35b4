/*
 * Room DAO for AdminAttendance rows grouped by a type column. Calling deleteByType and then
 * insertAll lets a caller replace the rows of one type while rows of other types stay.
 */
package com.belbevo.sksps.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import com.belbevo.sksps.domains.tables.AdminAttendance;

import java.util.List;

/**
 * Reads and writes AdminAttendance rows.
 */
@Dao
public interface AdminAttendanceDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<AdminAttendance> items);

    @Query("DELETE FROM AdminAttendance")
    void deleteAll();

    /**
     * Matching uses SQL equality, so a null type matches no rows and deletes nothing.
     */
    @Query("DELETE FROM AdminAttendance WHERE type = :type")
    void deleteByType(String type);

    @Query("SELECT * FROM AdminAttendance")
    List<AdminAttendance> getAll();

    @Query("SELECT * FROM AdminAttendance WHERE type = :type")
    List<AdminAttendance> getByType(String type);
}
