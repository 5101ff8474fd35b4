/*
 * Room generates the implementation. Homework rows are filtered by two independent columns. Type
 * serves for grouping and for targeted deletes, while status, alone or combined with value, serves
 * for reads.
 */
package com.belbevo.sksps.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import com.belbevo.sksps.domains.tables.Homework;

import java.util.List;

/**
 * Reads and writes Homework rows.
 */
@Dao
public interface HomeworkDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<Homework> items);

    @Query("DELETE FROM Homework")
    void deleteAll();

    @Query("DELETE FROM Homework WHERE type = :type")
    void deleteByType(String type);

    @Query("SELECT * FROM Homework")
    List<Homework> getAll();

    @Query("SELECT * FROM Homework WHERE type = :type")
    List<Homework> getByType(String type);

    @Query("SELECT * FROM Homework WHERE status = :status")
    List<Homework> getByStatus(String status);

    /**
     * Both conditions must hold, so a row that matches only the status is left out.
     */
    @Query("SELECT * FROM Homework WHERE status = :status AND value = :value")
    List<Homework> getByStatusAndValue(String status, String value);
}
