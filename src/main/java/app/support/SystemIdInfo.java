/*
 * Room entity pairing a WorkSpec id with an integer system id. Because of the cascading foreign
 * key, deleting a WorkSpec row deletes its row here, and changing that WorkSpec's id updates
 * work_spec_id.
 */
package app.support;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.ForeignKey;
import android.arch.persistence.room.PrimaryKey;
import android.support.annotation.NonNull;
import android.support.annotation.RestrictTo;

/**
 * A data class that matches a {@link WorkSpec} to a system id.
 */
@Entity(
    foreignKeys = @ForeignKey(
        entity = WorkSpec.class,
        parentColumns = "id",
        childColumns = "work_spec_id",
        onDelete = ForeignKey.CASCADE,
        onUpdate = ForeignKey.CASCADE))
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class SystemIdInfo {

    /**
     * Because this is the primary key, at most one system id is stored per work spec.
     */
    @PrimaryKey
    @ColumnInfo(name = "work_spec_id")
    @NonNull
    public final String workSpecId;
    @ColumnInfo(name = "system_id")
    public final int systemId;

    public SystemIdInfo(@NonNull String workSpecId, int systemId) {
        this.workSpecId = workSpecId;
        this.systemId = systemId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SystemIdInfo that = (SystemIdInfo) o;

        if (systemId != that.systemId) return false;
        // Both fields decide equality, matching hashCode, so ("a", 1) and ("a", 2) are not equal.
        return workSpecId.equals(that.workSpecId);
    }

    @Override
    public int hashCode() {
        // Mixes in systemId with multiplier 31: for a workSpecId hash h and systemId 5, the result
        // is 31*h + 5.
        int result = workSpecId.hashCode();
        result = 31 * result + systemId;
        return result;
    }
}
