/*
 * Room generates the implementation over the SalesItemData table of SalesItemModel.SalesItemData
 * entities. insertAll runs in one transaction and replaces rows by primary key, while deleteAll
 * and getAll cover the whole table.
 */
package com.belbevo.sksps.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import com.belbevo.sksps.domains.tables.SalesItemModel;

import java.util.List;

/**
 * Reads and writes SalesItemModel.SalesItemData rows.
 */
@Dao
public interface SalesItemDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<SalesItemModel.SalesItemData> items);

    @Query("DELETE FROM SalesItemData")
    void deleteAll();

    @Query("SELECT * FROM SalesItemData")
    List<SalesItemModel.SalesItemData> getAll();
}
