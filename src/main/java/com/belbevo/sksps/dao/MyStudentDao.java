/*
 * Room generates the implementation over the MyStudentData table of MyStudent.MyStudentData
 * entities. Refreshing the list needs deleteAll before insertAll, because replace-on-conflict only
 * overwrites matching keys and leaves the other rows in place.
 */
package com.belbevo.sksps.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import com.belbevo.sksps.domains.tables.MyStudent;

import java.util.List;

/**
 * Reads and writes MyStudent.MyStudentData rows.
 */
@Dao
public interface MyStudentDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<MyStudent.MyStudentData> items);

    @Query("DELETE FROM MyStudentData")
    void deleteAll();

    @Query("SELECT * FROM MyStudentData")
    List<MyStudent.MyStudentData> getAll();
}
