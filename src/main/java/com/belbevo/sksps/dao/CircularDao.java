/*
 * Room generates the implementation over the Circular table, which maps to the nested
 * CircularModel.Circular entity. A full reload is deleteAll followed by insertAll.
 */
package com.belbevo.sksps.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import com.belbevo.sksps.domains.tables.CircularModel;

import java.util.List;

/**
 * Reads and writes CircularModel.Circular rows.
 */
@Dao
public interface CircularDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<CircularModel.Circular> items);

    @Query("DELETE FROM Circular")
    void deleteAll();

    /**
     * Returns an empty list, not null, when nothing is stored.
     */
    @Query("SELECT * FROM Circular")
    List<CircularModel.Circular> getAll();
}
