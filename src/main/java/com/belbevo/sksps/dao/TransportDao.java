/*
 * Room generates the implementation. Transport rows are written one per insert call, replacing any
 * row with the same primary key. They are cleared with deleteAll and all read back by getAll.
 */
package com.belbevo.sksps.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import com.belbevo.sksps.domains.tables.Transport;

import java.util.List;

/**
 * Reads and writes Transport rows.
 */
@Dao
public interface TransportDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(Transport item);

    @Query("DELETE FROM Transport")
    void deleteAll();

    @Query("SELECT * FROM Transport")
    List<Transport> getAll();
}
