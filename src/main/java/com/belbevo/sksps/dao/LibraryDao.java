/*
 * Room generates the implementation over the LibraryData table of Library.LibraryData entities.
 * There is no filtered read: getAll returns every stored row, and an empty table yields an empty
 * list.
 */
package com.belbevo.sksps.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import com.belbevo.sksps.domains.tables.Library;

import java.util.List;

/**
 * Reads and writes Library.LibraryData rows.
 */
@Dao
public interface LibraryDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<Library.LibraryData> items);

    @Query("DELETE FROM LibraryData")
    void deleteAll();

    @Query("SELECT * FROM LibraryData")
    List<Library.LibraryData> getAll();
}
