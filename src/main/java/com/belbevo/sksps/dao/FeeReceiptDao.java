/*
 * Room generates the implementation over the FeeReceiptData table of
 * FeeReceiptModel.FeeReceiptData entities. It supports a whole-table reload through deleteAll and
 * insertAll, and whole-table reads.
 */
package com.belbevo.sksps.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import com.belbevo.sksps.domains.tables.FeeReceiptModel;

import java.util.List;

/**
 * Reads and writes FeeReceiptModel.FeeReceiptData rows.
 */
@Dao
public interface FeeReceiptDao {
    /**
     * Runs in one transaction. Replaced rows are deleted before the new ones are written.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<FeeReceiptModel.FeeReceiptData> items);

    @Query("DELETE FROM FeeReceiptData")
    void deleteAll();

    @Query("SELECT * FROM FeeReceiptData")
    List<FeeReceiptModel.FeeReceiptData> getAll();
}
