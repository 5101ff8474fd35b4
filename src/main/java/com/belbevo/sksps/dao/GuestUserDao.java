/*
 * Room generates the implementation. GuestUser rows are saved singly and never deleted here, so
 * getAll may return several rows when their primary keys differ.
 */
package com.belbevo.sksps.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import com.belbevo.sksps.domains.tables.GuestUser;

import java.util.List;

/**
 * Reads and writes GuestUser rows.
 */
@Dao
public interface GuestUserDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(GuestUser item);

    @Query("SELECT * FROM GuestUser")
    List<GuestUser> getAll();
}
