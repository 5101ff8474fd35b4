/*
 * Room generates the implementation. The whole CommunicationType table is reloaded with deleteAll
 * and insertAll, and getByType reads one slice of it.
 */
package com.belbevo.sksps.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import com.belbevo.sksps.domains.tables.CommunicationType;

import java.util.List;

/**
 * Reads and writes CommunicationType rows.
 */
@Dao
public interface CommunicationTypeDao {
    /**
     * On a primary key clash the stored row is removed and the new one is written, so within one
     * list the last duplicate wins.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<CommunicationType> items);

    @Query("DELETE FROM CommunicationType")
    void deleteAll();

    @Query("SELECT * FROM CommunicationType")
    List<CommunicationType> getAll();

    @Query("SELECT * FROM CommunicationType WHERE type = :type")
    List<CommunicationType> getByType(String type);
}
