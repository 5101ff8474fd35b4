/*
 * Room generates the implementation over the OtherInfoData table of
 * OtherInfoResponse.OtherInfoData entities. Rows are saved one at a time and grouped by type, so
 * each type can be cleared and read on its own.
 */
package com.belbevo.sksps.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import com.belbevo.sksps.domains.tables.OtherInfoResponse;

import java.util.List;

/**
 * Reads and writes OtherInfoResponse.OtherInfoData rows.
 */
@Dao
public interface OtherInfoDao {
    /**
     * A stored row with the same primary key is deleted and replaced by this one.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(OtherInfoResponse.OtherInfoData item);

    @Query("DELETE FROM OtherInfoData")
    void deleteAll();

    @Query("DELETE FROM OtherInfoData WHERE type = :type")
    void deleteByType(String type);

    @Query("SELECT * FROM OtherInfoData")
    List<OtherInfoResponse.OtherInfoData> getAll();

    @Query("SELECT * FROM OtherInfoData WHERE type = :type")
    List<OtherInfoResponse.OtherInfoData> getByType(String type);
}
