/*
 * Room DAO for AdminFeeAdmissionArray that stores one row per insert call and replaces any row
 * with the same primary key; it can also clear or read the whole table.
 */
package com.belbevo.sksps.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import com.belbevo.sksps.domains.tables.AdminFeeAdmissionArray;

import java.util.List;

/**
 * Reads and writes AdminFeeAdmissionArray rows.
 */
@Dao
public interface AdminFeeAdmissionDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(AdminFeeAdmissionArray item);

    @Query("DELETE FROM AdminFeeAdmissionArray")
    void deleteAll();

    @Query("SELECT * FROM AdminFeeAdmissionArray")
    List<AdminFeeAdmissionArray> getAll();
}
