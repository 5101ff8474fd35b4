/*
 * Room generates the implementation over the News table of NewsModel.News entities, with NewsModel
 * taken from the domains package. Writes come in lists, while reads and deletes cover the whole
 * table.
 */
package com.belbevo.sksps.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import com.belbevo.sksps.domains.NewsModel;

import java.util.List;

/**
 * Reads and writes NewsModel.News rows.
 */
@Dao
public interface NewsDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<NewsModel.News> items);

    @Query("DELETE FROM News")
    void deleteAll();

    @Query("SELECT * FROM News")
    List<NewsModel.News> getAll();
}
