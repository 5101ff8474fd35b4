/*
 * Room generates the implementation over the EConnectData table of EConnectModel.EConnectData
 * entities. deleteAll and insertAll run as separate transactions, so a getAll between them sees an
 * empty table.
 */
package com.belbevo.sksps.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import com.belbevo.sksps.domains.tables.EConnectModel;

import java.util.List;

/**
 * Reads and writes EConnectModel.EConnectData rows.
 */
@Dao
public interface EConnectDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<EConnectModel.EConnectData> items);

    @Query("DELETE FROM EConnectData")
    void deleteAll();

    @Query("SELECT * FROM EConnectData")
    List<EConnectModel.EConnectData> getAll();
}
