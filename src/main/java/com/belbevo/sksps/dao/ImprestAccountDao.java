/*
 * Room generates the implementation. ImprestAccountModel, which comes from the domains package
 * rather than domains.tables, is stored one row per insert call, cleared with deleteAll and read
 * with getAll.
 */
package com.belbevo.sksps.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import com.belbevo.sksps.domains.ImprestAccountModel;

import java.util.List;

/**
 * Reads and writes ImprestAccountModel rows.
 */
@Dao
public interface ImprestAccountDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(ImprestAccountModel item);

    @Query("DELETE FROM ImprestAccountModel")
    void deleteAll();

    @Query("SELECT * FROM ImprestAccountModel")
    List<ImprestAccountModel> getAll();
}
