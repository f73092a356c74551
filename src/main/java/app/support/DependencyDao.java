/*
 * Room DAO over a dependency table that pairs a work spec id with a prerequisite id. Its queries
 * read those pairs in both directions.
 */
package app.support;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;

import java.util.List;

@Dao
public interface DependencyDao {

    /**
     * A row that clashes with an existing one is skipped without an error.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    void insert(WorkSpecDependency dependency);

    @Query("SELECT work_spec_id FROM dependency WHERE prerequisite_id=:id")
    List<String> getDependentWorkIds(String id);

    @Query("SELECT COUNT(*)>0 FROM dependency WHERE prerequisite_id=:id")
    boolean hasDependents(String id);

    /**
     * True when none of this spec's prerequisites has a workspec row in a state other than 2.
     * Prerequisites missing from workspec don't count.
     */
    @Query("SELECT COUNT(*)=0 FROM dependency WHERE work_spec_id=:id AND prerequisite_id IN " +
            "(SELECT id FROM workspec WHERE state!=2)")
    boolean areAllPrerequisitesDone(String id);
}
