/*
 * Room generates the implementation over the CalendarData table, which holds
 * MyCalendar.CalendarData entities. The type column partitions the rows, so one type can be
 * reloaded alone with deleteByType and insertAll.
 */
package com.belbevo.sksps.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import com.belbevo.sksps.domains.tables.MyCalendar;

import java.util.List;

/**
 * Reads and writes MyCalendar.CalendarData rows.
 */
@Dao
public interface CalendarDao {
    /**
     * The whole list is written in one transaction, so a failure leaves none of it stored.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<MyCalendar.CalendarData> items);

    @Query("DELETE FROM CalendarData")
    void deleteAll();

    @Query("DELETE FROM CalendarData WHERE type = :type")
    void deleteByType(String type);

    @Query("SELECT * FROM CalendarData")
    List<MyCalendar.CalendarData> getAll();

    @Query("SELECT * FROM CalendarData WHERE type = :type")
    List<MyCalendar.CalendarData> getByType(String type);
}
