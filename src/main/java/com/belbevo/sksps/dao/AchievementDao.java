/*
 * Room DAO for the AchievementStudentData table: a bulk insert that overwrites rows with matching
 * primary keys, a delete of every row, and a read of all rows.
 */
package com.belbevo.sksps.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import com.belbevo.sksps.domains.tables.AchievementStudent;

import java.util.List;

/**
 * Reads and writes AchievementStudent.AchievementStudentData rows.
 */
@Dao
public interface AchievementDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<AchievementStudent.AchievementStudentData> items);

    @Query("DELETE FROM AchievementStudentData")
    void deleteAll();

    /**
     * The query has no ORDER BY, so row order is not guaranteed.
     */
    @Query("SELECT * FROM AchievementStudentData")
    List<AchievementStudent.AchievementStudentData> getAll();
}
