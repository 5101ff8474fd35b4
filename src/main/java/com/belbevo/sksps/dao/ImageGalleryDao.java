/*
 * Room generates the implementation over the ImageGalleryGroupData table of
 * ImageGalleryGroup.ImageGalleryGroupData entities. Rows are read either whole or filtered by the
 * group column.
 */
package com.belbevo.sksps.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import com.belbevo.sksps.domains.tables.ImageGalleryGroup;

import java.util.List;

/**
 * Reads and writes ImageGalleryGroup.ImageGalleryGroupData rows.
 */
@Dao
public interface ImageGalleryDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<ImageGalleryGroup.ImageGalleryGroupData> items);

    @Query("DELETE FROM ImageGalleryGroupData")
    void deleteAll();

    @Query("SELECT * FROM ImageGalleryGroupData")
    List<ImageGalleryGroup.ImageGalleryGroupData> getAll();

    /**
     * The column name is quoted in backticks because GROUP is an SQL keyword. Without them the
     * query would not parse, and Room would reject it at compile time.
     */
    @Query("SELECT * FROM ImageGalleryGroupData WHERE `group` = :group")
    List<ImageGalleryGroup.ImageGalleryGroupData> getByGroup(String group);
}
