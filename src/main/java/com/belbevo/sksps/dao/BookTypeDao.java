/*
 * Room generates the implementation. With no delete query here, rows only accumulate, and an
 * inserted row whose primary key already exists replaces the stored one.
 */
package com.belbevo.sksps.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import com.belbevo.sksps.domains.tables.BookType;

import java.util.List;

/**
 * Reads and writes BookType rows.
 */
@Dao
public interface BookTypeDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<BookType> items);

    @Query("SELECT * FROM BookType")
    List<BookType> getAll();
}
