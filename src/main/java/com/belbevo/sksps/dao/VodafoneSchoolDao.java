/*
 * Room DAO for VodafoneSchoolsItem rows: a bulk insert that overwrites rows with a clashing
 * primary key, a wipe of the table, and a read of every row in no set order.
 */
package com.belbevo.sksps.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import com.belbevo.sksps.domains.tables.VodafoneSchoolsItem;

import java.util.List;

/**
 * Reads and writes VodafoneSchoolsItem rows.
 */
@Dao
public interface VodafoneSchoolDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<VodafoneSchoolsItem> items);

    @Query("DELETE FROM VodafoneSchoolsItem")
    void deleteAll();

    @Query("SELECT * FROM VodafoneSchoolsItem")
    List<VodafoneSchoolsItem> getAll();
}
