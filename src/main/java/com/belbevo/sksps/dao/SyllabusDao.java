/*
 * Room generates the implementation over the SyllabusData table of Syllabus.SyllabusData entities.
 * Because deleteAll and insertAll are separate transactions, a read between them during a reload
 * finds the table empty.
 */
package com.belbevo.sksps.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import com.belbevo.sksps.domains.tables.Syllabus;

import java.util.List;

/**
 * Reads and writes Syllabus.SyllabusData rows.
 */
@Dao
public interface SyllabusDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<Syllabus.SyllabusData> items);

    @Query("DELETE FROM SyllabusData")
    void deleteAll();

    @Query("SELECT * FROM SyllabusData")
    List<Syllabus.SyllabusData> getAll();
}
