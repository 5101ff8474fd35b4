/*
 * Room generates the implementation over the InfirmaryVisitData table of
 * InfirmaryVisitModel.InfirmaryVisitData entities. insertAll never removes rows that are missing
 * from the new list, so a full refresh needs deleteAll first.
 */
package com.belbevo.sksps.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import com.belbevo.sksps.domains.tables.InfirmaryVisitModel;

import java.util.List;

/**
 * Reads and writes InfirmaryVisitModel.InfirmaryVisitData rows.
 */
@Dao
public interface InfirmaryVisitDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<InfirmaryVisitModel.InfirmaryVisitData> items);

    @Query("DELETE FROM InfirmaryVisitData")
    void deleteAll();

    @Query("SELECT * FROM InfirmaryVisitData")
    List<InfirmaryVisitModel.InfirmaryVisitData> getAll();
}
