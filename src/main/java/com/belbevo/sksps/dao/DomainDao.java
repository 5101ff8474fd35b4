/*
 * Room generates the implementation. Domain rows are written one at a time, removed either singly
 * by their value column or all together, and read back as a whole.
 */
package com.belbevo.sksps.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import com.belbevo.sksps.domains.tables.Domain;

import java.util.List;

/**
 * Reads and writes Domain rows.
 */
@Dao
public interface DomainDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(Domain item);

    @Query("DELETE FROM Domain")
    void deleteAll();

    /**
     * Removes every row with that value, not just one, if several rows share it.
     */
    @Query("DELETE FROM Domain WHERE value = :value")
    void deleteByValue(String value);

    @Query("SELECT * FROM Domain")
    List<Domain> getAll();
}
