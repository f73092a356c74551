// Stand-in for WorkManager's constraints of a piece of work (its compiled member names): the network it needs and
// whether it waits for enough free storage.
package androidx.work;

public class Constraints {
    private NetworkType requiredNetworkType = NetworkType.NOT_REQUIRED;
    private boolean requiresStorageNotLow;

    /** The network the work needs. */
    public NetworkType a() {
        return requiredNetworkType;
    }

    /** Whether the work waits until storage is not low. */
    public boolean e() {
        return requiresStorageNotLow;
    }
}
