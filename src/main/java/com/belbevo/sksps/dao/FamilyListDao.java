/*
 * Room generates the implementation. FamilyList rows are saved in batches, cleared all at once and
 * read back all at once, with no filtered query.
 */
package com.belbevo.sksps.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import com.belbevo.sksps.domains.tables.FamilyList;

import java.util.List;

/**
 * Reads and writes FamilyList rows.
 */
@Dao
public interface FamilyListDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<FamilyList> items);

    @Query("DELETE FROM FamilyList")
    void deleteAll();

    @Query("SELECT * FROM FamilyList")
    List<FamilyList> getAll();
}
