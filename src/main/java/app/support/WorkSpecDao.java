/*
 * Room data access for SystemIdInfo rows keyed by work_spec_id.
 */
package app.support;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.OnConflictStrategy;
import android.arch.persistence.room.Query;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

@Dao
public interface WorkSpecDao {

    /**
     * REPLACE means inserting a row whose key already exists overwrites that row instead of
     * failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertRecord(@NonNull SystemIdInfo systemIdInfo);

    /**
     * Returns null when no row matches the given id.
     */
    @Query("SELECT * FROM SystemIdInfo WHERE work_spec_id=:workSpecId")
    @Nullable
    SystemIdInfo findBySpecId(@NonNull String workSpecId);

    @Query("DELETE FROM SystemIdInfo where work_spec_id=:workSpecId")
    void deleteBySpecId(@NonNull String workSpecId);

}
