package app.support;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;
import android.support.annotation.NonNull;

import androidx.work.Constraints;

/**
 * A stored piece of work: its id (the key the system ids and dependencies point at) and its
 * constraints.
 */
@Entity
public class WorkSpec {
    @PrimaryKey
    @NonNull
    public String id;

    @NonNull
    public Constraints constraints = new Constraints();

    public WorkSpec(@NonNull String id) {
        this.id = id;
    }
}
