/*
 * Room generates the implementation over the ELearningSubjectData table. Its entity,
 * ELearningSubjectModel.ELearningSubjectData, comes from the elearning module's domain package.
 * Reloading is deleteAll followed by insertAll.
 */
package com.belbevo.sksps.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import com.belbevo.sksps.elearning_module.domain.tables.ELearningSubjectModel;

import java.util.List;

/**
 * Reads and writes ELearningSubjectModel.ELearningSubjectData rows.
 */
@Dao
public interface ELearningSubjectDao {
    /**
     * An empty list writes nothing and leaves the existing rows intact.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<ELearningSubjectModel.ELearningSubjectData> items);

    @Query("DELETE FROM ELearningSubjectData")
    void deleteAll();

    @Query("SELECT * FROM ELearningSubjectData")
    List<ELearningSubjectModel.ELearningSubjectData> getAll();
}
