/*
 * Room DAO for the AdminFeePaymentDetailsInfo table. Inserting a list overwrites rows whose
 * primary keys already exist, deleteAll empties the table, and getAll returns every row.
 */
package com.belbevo.sksps.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import com.belbevo.sksps.domains.tables.AdminFeePaymentDetails;

import java.util.List;

/**
 * Reads and writes AdminFeePaymentDetails.AdminFeePaymentDetailsInfo rows.
 */
@Dao
public interface AdminFeePaymentDao {
    /**
     * An empty list inserts nothing and leaves the table as it was.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<AdminFeePaymentDetails.AdminFeePaymentDetailsInfo> items);

    @Query("DELETE FROM AdminFeePaymentDetailsInfo")
    void deleteAll();

    @Query("SELECT * FROM AdminFeePaymentDetailsInfo")
    List<AdminFeePaymentDetails.AdminFeePaymentDetailsInfo> getAll();
}
