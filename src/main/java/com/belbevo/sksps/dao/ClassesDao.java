/*
 * Room generates the implementation. Reads can narrow the ClassesData rows by type alone or by
 * type and value together. Writes only replace rows by primary key or clear the whole table.
 */
package com.belbevo.sksps.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import com.belbevo.sksps.domains.tables.ClassesData;

import java.util.List;

/**
 * Reads and writes ClassesData rows.
 */
@Dao
public interface ClassesDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<ClassesData> items);

    @Query("DELETE FROM ClassesData")
    void deleteAll();

    @Query("SELECT * FROM ClassesData")
    List<ClassesData> getAll();

    @Query("SELECT * FROM ClassesData WHERE type = :type")
    List<ClassesData> getByType(String type);

    /**
     * Both columns must match. A null argument for either one returns an empty list, since "="
     * never matches NULL.
     */
    @Query("SELECT * FROM ClassesData WHERE type = :type AND value = :value")
    List<ClassesData> getByTypeAndValue(String type, String value);
}
