/*
 * Room generates the implementation. With no delete query here, GuestMenu rows persist, and
 * re-inserting an item whose primary key is already stored overwrites it instead of adding a
 * second row.
 */
package com.belbevo.sksps.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import com.belbevo.sksps.domains.tables.GuestMenu;

import java.util.List;

/**
 * Reads and writes GuestMenu rows.
 */
@Dao
public interface GuestMenuDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<GuestMenu> items);

    @Query("SELECT * FROM GuestMenu")
    List<GuestMenu> getAll();
}
