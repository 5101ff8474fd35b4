/*
 * Room generates the implementation. TeacherList rows are written as lists that replace by primary
 * key, cleared together with deleteAll and read together with getAll, with no filtering.
 */
package com.belbevo.sksps.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import com.belbevo.sksps.domains.tables.TeacherList;

import java.util.List;

/**
 * Reads and writes TeacherList rows.
 */
@Dao
public interface TeacherListDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<TeacherList> items);

    @Query("DELETE FROM TeacherList")
    void deleteAll();

    @Query("SELECT * FROM TeacherList")
    List<TeacherList> getAll();
}
