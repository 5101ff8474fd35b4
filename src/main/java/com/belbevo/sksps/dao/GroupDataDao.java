/*
 * Room generates the implementation. GroupData is handled only as a whole table: it is written in
 * batches that replace rows by primary key, cleared with deleteAll and read with getAll.
 */
package com.belbevo.sksps.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import com.belbevo.sksps.domains.tables.GroupData;

import java.util.List;

/**
 * Reads and writes GroupData rows.
 */
@Dao
public interface GroupDataDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<GroupData> items);

    @Query("DELETE FROM GroupData")
    void deleteAll();

    @Query("SELECT * FROM GroupData")
    List<GroupData> getAll();
}
