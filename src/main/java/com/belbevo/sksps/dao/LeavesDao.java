/*
 * Room generates the implementation over the LeavesData table of Leaves.LeavesData entities. Rows
 * can be narrowed by type, value or status, either singly or as the pairs type with value and
 * status with value. Deletion works only on the whole table or on one type.
 */
package com.belbevo.sksps.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import com.belbevo.sksps.domains.tables.Leaves;

import java.util.List;

/**
 * Reads and writes Leaves.LeavesData rows.
 */
@Dao
public interface LeavesDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<Leaves.LeavesData> items);

    @Query("DELETE FROM LeavesData")
    void deleteAll();

    @Query("DELETE FROM LeavesData WHERE type = :type")
    void deleteByType(String type);

    @Query("SELECT * FROM LeavesData")
    List<Leaves.LeavesData> getAll();

    @Query("SELECT * FROM LeavesData WHERE type = :type")
    List<Leaves.LeavesData> getByType(String type);

    @Query("SELECT * FROM LeavesData WHERE value = :value")
    List<Leaves.LeavesData> getByValue(String value);

    /**
     * Both columns must match, so a row of the given type with a different value is excluded.
     */
    @Query("SELECT * FROM LeavesData WHERE type = :type AND value = :value")
    List<Leaves.LeavesData> getByTypeAndValue(String type, String value);

    @Query("SELECT * FROM LeavesData WHERE status = :status")
    List<Leaves.LeavesData> getByStatus(String status);

    @Query("SELECT * FROM LeavesData WHERE status = :status AND value = :value")
    List<Leaves.LeavesData> getByStatusAndValue(String status, String value);
}
