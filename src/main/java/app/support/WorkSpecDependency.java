/*
 * Stores one edge of a dependency graph between work specs: the blocked spec's id and the id of
 * the spec it waits on. The composite primary key allows each pair only once. Both columns are
 * indexed for lookups in either direction. Both foreign keys cascade, so deleting either work spec
 * deletes the edge, and an id change in either spec updates it.
 */
package app.support;

import static android.arch.persistence.room.ForeignKey.CASCADE;
import static android.support.annotation.RestrictTo.Scope.LIBRARY_GROUP;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.ForeignKey;
import android.arch.persistence.room.Index;
import android.support.annotation.NonNull;
import android.support.annotation.RestrictTo;

/**
 * A dependency entity linking a {@link WorkSpec} to a prerequisite {@link WorkSpec}.
 */
@Entity(primaryKeys = {"work_spec_id", "prerequisite_id"},
        indices = {@Index(value = {"work_spec_id"}), @Index(value = {"prerequisite_id"})},
        foreignKeys = {
                @ForeignKey(
                        entity = WorkSpec.class,
                        parentColumns = "id",
                        childColumns = "work_spec_id",
                        onUpdate = CASCADE,
                        onDelete = CASCADE),
                @ForeignKey(
                        entity = WorkSpec.class,
                        parentColumns = "id",
                        childColumns = "prerequisite_id",
                        onUpdate = CASCADE,
                        onDelete = CASCADE)})
@RestrictTo(LIBRARY_GROUP)
public class WorkSpecDependency {

    // The ID of the WorkSpec that is blocked.
    @ColumnInfo(name = "work_spec_id")
    @NonNull
    public final String workSpecId;

    // The ID of the WorkSpec it is waiting on.
    @ColumnInfo(name = "prerequisite_id")
    @NonNull
    public final String prerequisiteId;

    // Both ids must be non-null and must match existing WorkSpec ids when inserted, because of the
    // foreign keys.
    public WorkSpecDependency(@NonNull String workSpecId, @NonNull String prerequisiteId) {
        this.workSpecId = workSpecId;
        this.prerequisiteId = prerequisiteId;
    }
}
