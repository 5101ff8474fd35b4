/*
 * Room generates the implementation over the Message table of MessageResponseModel.Message
 * entities. Reads always go through a type, so the rows of each type are kept and reloaded
 * separately with deleteByType and insertAll.
 */
package com.belbevo.sksps.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import com.belbevo.sksps.domains.tables.MessageResponseModel;

import java.util.List;

/**
 * Reads and writes MessageResponseModel.Message rows.
 */
@Dao
public interface MessageDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<MessageResponseModel.Message> items);

    @Query("DELETE FROM Message")
    void deleteAll();

    @Query("DELETE FROM Message WHERE type = :type")
    void deleteByType(String type);

    /**
     * A type with no rows returns an empty list.
     */
    @Query("SELECT * FROM Message WHERE type = :type")
    List<MessageResponseModel.Message> getByType(String type);
}
