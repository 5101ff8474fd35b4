/*
 * Room generates the implementation. FeeInfoDomain rows are saved one at a time, so each insert
 * replaces only the row that shares its primary key. getAll returns every stored row.
 */
package com.belbevo.sksps.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import com.belbevo.sksps.domains.tables.FeeInfoDomain;

import java.util.List;

/**
 * Reads and writes FeeInfoDomain rows.
 */
@Dao
public interface FeeInfoDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(FeeInfoDomain item);

    @Query("DELETE FROM FeeInfoDomain")
    void deleteAll();

    @Query("SELECT * FROM FeeInfoDomain")
    List<FeeInfoDomain> getAll();
}
