/*
 * Room generates the implementation. Banners are replaced by calling deleteAll and then insertAll,
 * which run as two separate transactions. getAll returns an empty list when the table is empty.
 */
package com.belbevo.sksps.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import com.belbevo.sksps.domains.tables.BannerInfo;

import java.util.List;

/**
 * Reads and writes BannerInfo rows.
 */
@Dao
public interface BannerInfoDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<BannerInfo> items);

    @Query("DELETE FROM BannerInfo")
    void deleteAll();

    @Query("SELECT * FROM BannerInfo")
    List<BannerInfo> getAll();
}
