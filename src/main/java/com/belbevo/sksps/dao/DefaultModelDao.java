/*
 * Room generates the implementation. DefaultModel rows are told apart by type and value. One type
 * can be swapped out with deleteByType followed by insert or insertAll, leaving the other types in
 * place.
 */
package com.belbevo.sksps.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import com.belbevo.sksps.domains.tables.DefaultModel;

import java.util.List;

/**
 * Reads and writes DefaultModel rows.
 */
@Dao
public interface DefaultModelDao {
    /**
     * Single-row form of insertAll, with the same replace-on-key behaviour.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(DefaultModel item);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<DefaultModel> items);

    @Query("DELETE FROM DefaultModel")
    void deleteAll();

    @Query("DELETE FROM DefaultModel WHERE type = :type")
    void deleteByType(String type);

    @Query("SELECT * FROM DefaultModel")
    List<DefaultModel> getAll();

    @Query("SELECT * FROM DefaultModel WHERE type = :type")
    List<DefaultModel> getByType(String type);

    /**
     * A null value matches nothing, because SQL "= NULL" is never true.
     */
    @Query("SELECT * FROM DefaultModel WHERE type = :type AND value = :value")
    List<DefaultModel> getByTypeAndValue(String type, String value);
}
