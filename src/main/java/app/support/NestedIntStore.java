/*
 * Keeps a process-wide two-level map in which a positive int key selects an IntBucket and a
 * non-empty string id inside it selects an IntEntry holding an int. setValue creates the bucket
 * and entry on first use and overwrites the value afterwards. getValue returns 0 for an invalid
 * key, a missing bucket or a missing id, and removeKey drops a whole bucket at once. Because 0 is
 * both the miss result and a storable value, a stored 0 cannot be told apart from an absent one.
 * Each public method defers to ipc$dispatch when the static $ipChange hook is set.
 */
package app.support;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;

/**
 * Two-level integer store: positive int key → string key → value.
 */
public class NestedIntStore {
    public static transient volatile IpChange $ipChange;
    private HashMap<Integer, IntBucket> buckets;
    private static final NestedIntStore INSTANCE = new NestedIntStore();

    private NestedIntStore() {
        buckets = new HashMap<>();
    }

    public static NestedIntStore getInstance() {
        IpChange change = $ipChange;
        if (change != null && (change instanceof IpChange)) {
            return (NestedIntStore) change.ipc$dispatch("a.()Ltb/cyw;", new Object[0]);
        }
        return INSTANCE;
    }

    public void removeKey(int outerKey) {
        IpChange change = $ipChange;
        if (change != null && (change instanceof IpChange)) {
            change.ipc$dispatch("a.(I)V", new Object[]{this, Integer.valueOf(outerKey)});
        } else {
            // Removes every id under that key at once; an absent key does nothing.
            buckets.remove(Integer.valueOf(outerKey));
        }
    }

    public void setValue(int outerKey, String timerId, int value) {
        IpChange change = $ipChange;
        if (change != null && (change instanceof IpChange)) {
            change.ipc$dispatch("a.(ILjava/lang/String;I)V",
                    new Object[]{this, Integer.valueOf(outerKey), timerId, Integer.valueOf(value)});
            return;
        }
        // Zero and negative outer keys and empty ids are rejected before the map is touched, so no
        // bucket is ever created for them.
        if (outerKey <= 0 || TextUtils.isEmpty(timerId)) {
            return;
        }
        IntBucket bucket = buckets.get(Integer.valueOf(outerKey));
        if (bucket == null) {
            bucket = new IntBucket();
        }
        bucket.put(timerId, value);
        // The bucket is put back every time; when it was already in the map, this just replaces it
        // with itself.
        buckets.put(Integer.valueOf(outerKey), bucket);
    }

    public int getValue(int outerKey, String timerId) {
        IpChange change = $ipChange;
        if (change != null && (change instanceof IpChange)) {
            return ((Number) change.ipc$dispatch("a.(ILjava/lang/String;)I",
                    new Object[]{this, Integer.valueOf(outerKey), timerId})).intValue();
        }
        // Uses the same guard as setValue, so invalid keys read as 0 instead of failing. Example:
        // getValue(0, "x") returns 0 even if something was stored elsewhere.
        if (outerKey <= 0 || TextUtils.isEmpty(timerId)) {
            return 0;
        }
        IntBucket bucket = buckets.get(Integer.valueOf(outerKey));
        if (bucket == null) {
            return 0;
        }
        return bucket.get(timerId);
    }

    /**
     * Its constructor is private, so buckets are created only inside NestedIntStore.
     */
    public static class IntBucket {
        public static transient volatile IpChange $ipChange;
        private HashMap<String, IntEntry> entries = new HashMap<>();

        private IntBucket() {
        }

        public void put(String id, int value) {
            IpChange change = $ipChange;
            if (change != null && (change instanceof IpChange)) {
                change.ipc$dispatch("a.(Ljava/lang/String;I)V", new Object[]{this, id, Integer.valueOf(value)});
                return;
            }
            if (TextUtils.isEmpty(id)) {
                return;
            }
            // Reuses the existing entry, so repeated puts for one id overwrite the value in place.
            IntEntry entry = entries.get(id);
            if (entry == null) {
                entry = new IntEntry();
            }
            entry.value = value;
            entries.put(id, entry);
        }

        public int get(String id) {
            IpChange change = $ipChange;
            if (change != null && (change instanceof IpChange)) {
                return ((Number) change.ipc$dispatch("a.(Ljava/lang/String;)I", new Object[]{this, id})).intValue();
            }
            if (TextUtils.isEmpty(id)) {
                return 0;
            }
            IntEntry entry = entries.get(id);
            return entry != null ? entry.value : 0;
        }

        public class IntEntry {
            public static transient volatile IpChange $ipChange;
            public int value;

            private IntEntry() {
            }
        }
    }
}
