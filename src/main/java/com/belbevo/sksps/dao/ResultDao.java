/*
 * Room generates the implementation over the ResultData table of Result.ResultData entities. The
 * table is handled only as a whole: it is reloaded with deleteAll and then insertAll, and read
 * with getAll.
 */
package com.belbevo.sksps.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import com.belbevo.sksps.domains.tables.Result;

import java.util.List;

/**
 * Reads and writes Result.ResultData rows.
 */
@Dao
public interface ResultDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<Result.ResultData> items);

    @Query("DELETE FROM ResultData")
    void deleteAll();

    @Query("SELECT * FROM ResultData")
    List<Result.ResultData> getAll();
}
