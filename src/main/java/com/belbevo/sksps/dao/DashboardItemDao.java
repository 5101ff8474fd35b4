/*
 * Room generates the implementation. DashboardItem rows are grouped by their type column, read
 * either all together or per type, and written only in lists.
 */
package com.belbevo.sksps.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import com.belbevo.sksps.domains.tables.DashboardItem;

import java.util.List;

/**
 * Reads and writes DashboardItem rows.
 */
@Dao
public interface DashboardItemDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<DashboardItem> items);

    @Query("DELETE FROM DashboardItem")
    void deleteAll();

    @Query("SELECT * FROM DashboardItem")
    List<DashboardItem> getAll();

    /**
     * An unknown type yields an empty list, not null.
     */
    @Query("SELECT * FROM DashboardItem WHERE type = :type")
    List<DashboardItem> getByType(String type);
}
