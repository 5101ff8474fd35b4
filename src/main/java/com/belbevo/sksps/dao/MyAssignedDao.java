/*
 * Room generates the implementation over the MyAssignTaskData table of
 * MyAssignTask.MyAssignTaskData entities, partitioned by a type column. One type can be refreshed
 * with deleteByType followed by insertAll while the other types remain.
 */
package com.belbevo.sksps.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import com.belbevo.sksps.domains.tables.MyAssignTask;

import java.util.List;

/**
 * Reads and writes MyAssignTask.MyAssignTaskData rows.
 */
@Dao
public interface MyAssignedDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<MyAssignTask.MyAssignTaskData> items);

    @Query("DELETE FROM MyAssignTaskData")
    void deleteAll();

    /**
     * Leaves the rows of every other type in place. A null type deletes nothing.
     */
    @Query("DELETE FROM MyAssignTaskData WHERE type = :type")
    void deleteByType(String type);

    @Query("SELECT * FROM MyAssignTaskData")
    List<MyAssignTask.MyAssignTaskData> getAll();

    @Query("SELECT * FROM MyAssignTaskData WHERE type = :type")
    List<MyAssignTask.MyAssignTaskData> getByType(String type);
}
