/*
 * Room generates the implementation. User rows are saved singly and overwritten by primary key.
 * Since deleteAll and insert are separate calls, a read made between them sees no user.
 */
package com.belbevo.sksps.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import com.belbevo.sksps.domains.tables.User;

import java.util.List;

/**
 * Reads and writes User rows.
 */
@Dao
public interface UserDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(User item);

    @Query("DELETE FROM User")
    void deleteAll();

    @Query("SELECT * FROM User")
    List<User> getAll();
}
