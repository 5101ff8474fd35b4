/*
 * Room DAO for UserManagement rows. It inserts one row or a list, and a row whose primary key
 * already exists overwrites the stored one. It can also wipe the table and read back every row.
 */
package com.belbevo.sksps.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import com.belbevo.sksps.multipleuser.domains.tables.UserManagement;

import java.util.List;

/**
 * Reads and writes UserManagement rows.
 */
@Dao
public interface UserManagementDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(UserManagement item);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<UserManagement> items);

    @Query("DELETE FROM UserManagement")
    void deleteAll();

    @Query("SELECT * FROM UserManagement")
    List<UserManagement> getAll();
}
