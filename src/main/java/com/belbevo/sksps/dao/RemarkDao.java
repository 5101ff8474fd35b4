/*
 * Room generates the implementation over the RemarkData table of Remark.RemarkData entities. Reads
 * narrow by type or by value separately, never by both. Deletes target either the whole table or
 * one type.
 */
package com.belbevo.sksps.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import com.belbevo.sksps.domains.tables.Remark;

import java.util.List;

/**
 * Reads and writes Remark.RemarkData rows.
 */
@Dao
public interface RemarkDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<Remark.RemarkData> items);

    @Query("DELETE FROM RemarkData")
    void deleteAll();

    @Query("DELETE FROM RemarkData WHERE type = :type")
    void deleteByType(String type);

    @Query("SELECT * FROM RemarkData")
    List<Remark.RemarkData> getAll();

    @Query("SELECT * FROM RemarkData WHERE type = :type")
    List<Remark.RemarkData> getByType(String type);

    /**
     * Matches the value regardless of type, so rows of several types can come back together.
     */
    @Query("SELECT * FROM RemarkData WHERE value = :value")
    List<Remark.RemarkData> getByValue(String value);
}
