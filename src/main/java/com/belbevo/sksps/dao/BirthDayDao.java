/*
 * Room generates the implementation. Rows carry a type column, so one type can be refreshed with
 * deleteByType and insertAll while rows of other types stay untouched.
 */
package com.belbevo.sksps.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import com.belbevo.sksps.domains.Birthday;

import java.util.List;

/**
 * Reads and writes Birthday rows.
 */
@Dao
public interface BirthDayDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<Birthday> items);

    @Query("DELETE FROM Birthday")
    void deleteAll();

    /**
     * A null type deletes nothing, since SQL "= NULL" is never true.
     */
    @Query("DELETE FROM Birthday WHERE type = :type")
    void deleteByType(String type);

    @Query("SELECT * FROM Birthday")
    List<Birthday> getAll();

    @Query("SELECT * FROM Birthday WHERE type = :type")
    List<Birthday> getByType(String type);
}
