/*
 * Room DAO for two independent tables, Academic and FeeAcademic, each with bulk insert, clear and
 * read-all; nothing ties their contents together.
 */
package com.belbevo.sksps.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import com.belbevo.sksps.domains.tables.Academic;
import com.belbevo.sksps.domains.tables.FeeAcademic;

import java.util.List;

/**
 * Reads and writes Academic and FeeAcademic rows.
 */
@Dao
public interface AcademicDao {
    /**
     * Rows whose primary key already exists are overwritten, so repeating an insert with the same
     * keys never creates duplicate rows.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAllAcademic(List<Academic> items);

    @Query("DELETE FROM Academic")
    void deleteAllAcademic();

    @Query("SELECT * FROM Academic")
    List<Academic> getAllAcademic();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAllFeeAcademic(List<FeeAcademic> items);

    @Query("DELETE FROM FeeAcademic")
    void deleteAllFeeAcademic();

    @Query("SELECT * FROM FeeAcademic")
    List<FeeAcademic> getAllFeeAcademic();
}
