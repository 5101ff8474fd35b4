/*
 * Room generates the implementation over the MyDayData table of MyDay.MyDayData entities. The
 * table is handled only as a whole: batch writes that replace by primary key, full clears and full
 * reads.
 */
package com.belbevo.sksps.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import com.belbevo.sksps.domains.tables.MyDay;

import java.util.List;

/**
 * Reads and writes MyDay.MyDayData rows.
 */
@Dao
public interface MyDayDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<MyDay.MyDayData> items);

    @Query("DELETE FROM MyDayData")
    void deleteAll();

    @Query("SELECT * FROM MyDayData")
    List<MyDay.MyDayData> getAll();
}
