/*
 * Room generates the implementation over the InspectionData table of Inspection.InspectionData
 * entities. The table is handled as a whole: it is reloaded with deleteAll and then insertAll in
 * two transactions, and read with getAll.
 */
package com.belbevo.sksps.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import com.belbevo.sksps.domains.tables.Inspection;

import java.util.List;

/**
 * Reads and writes Inspection.InspectionData rows.
 */
@Dao
public interface InspectionDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<Inspection.InspectionData> items);

    @Query("DELETE FROM InspectionData")
    void deleteAll();

    @Query("SELECT * FROM InspectionData")
    List<Inspection.InspectionData> getAll();
}
