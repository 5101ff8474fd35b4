/*
 * Room generates the implementation over the DownloadsData table, which stores
 * Downloads.DownloadsData entities. The table is refreshed by deleteAll followed by insertAll, and
 * it is read back only as a whole through getAll.
 */
package com.belbevo.sksps.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import com.belbevo.sksps.domains.tables.Downloads;

import java.util.List;

/**
 * Reads and writes Downloads.DownloadsData rows.
 */
@Dao
public interface DownloadsDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<Downloads.DownloadsData> items);

    @Query("DELETE FROM DownloadsData")
    void deleteAll();

    @Query("SELECT * FROM DownloadsData")
    List<Downloads.DownloadsData> getAll();
}
