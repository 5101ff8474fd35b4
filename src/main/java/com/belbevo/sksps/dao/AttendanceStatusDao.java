/*
 * Room DAO for AttendanceStatusData: a bulk insert that replaces rows with matching primary keys,
 * a delete that empties the table, and a read of all rows in unspecified order.
 */
package com.belbevo.sksps.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import com.belbevo.sksps.domains.tables.AttendanceStatusData;

import java.util.List;

/**
 * Reads and writes AttendanceStatusData rows.
 */
@Dao
public interface AttendanceStatusDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<AttendanceStatusData> items);

    @Query("DELETE FROM AttendanceStatusData")
    void deleteAll();

    @Query("SELECT * FROM AttendanceStatusData")
    List<AttendanceStatusData> getAll();
}
