/*
 * Keeps a process-wide map from non-empty string ids to FlagEntry objects that carry an enabled
 * bit, reached through one instance built when the class loads. enableFlag creates or reuses an
 * entry and sets it true, and clearFlag and clearAll remove entries. isFlagSet reads entries back,
 * but it reports false whenever GlobalConfigManager.isPausePersistent returns false. Each public
 * method first checks the static $ipChange hook; when that hook is set, the call and its arguments
 * go to ipc$dispatch and the method's own body is skipped. The map is a plain HashMap with no
 * locking.
 */
package app.support;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;

/**
 * Store for boolean flags, keyed by string identifiers.
 */
public class FlagStore {
    public static transient volatile IpChange $ipChange;
    private HashMap<String, FlagEntry> flags;
    private static final FlagStore INSTANCE = new FlagStore();

    private FlagStore() {
        flags = new HashMap<>();
    }

    public static FlagStore getInstance() {
        IpChange change = $ipChange;
        if (change != null && (change instanceof IpChange)) {
            return (FlagStore) change.ipc$dispatch("a.()Ltb/cyx;", new Object[0]);
        }
        return INSTANCE;
    }

    public void enableFlag(String flagId) {
        IpChange change = $ipChange;
        if (change != null && (change instanceof IpChange)) {
            change.ipc$dispatch("a.(Ljava/lang/String;)V", new Object[]{this, flagId});
            return;
        }
        if (TextUtils.isEmpty(flagId)) {
            return;
        }
        // An existing entry is reused, so only its enabled field changes and the put below stores
        // the same object again.
        FlagEntry entry = flags.get(flagId);
        if (entry == null) {
            entry = new FlagEntry();
        }
        entry.enabled = true;
        flags.put(flagId, entry);
    }

    public boolean isFlagSet(String flagId) {
        IpChange change = $ipChange;
        if (change != null && (change instanceof IpChange)) {
            return ((Boolean) change.ipc$dispatch("b.(Ljava/lang/String;)Z", new Object[]{this, flagId})).booleanValue();
        }
        // This is checked before the id, so with that config off every lookup answers false
        // without touching the map. Stored flags are kept and read as set again once the config is
        // back on.
        if (!GlobalConfigManager.isPausePersistent()) {
            return false;
        }
        if (TextUtils.isEmpty(flagId)) {
            return false;
        }
        FlagEntry entry = flags.get(flagId);
        if (entry != null) {
            return entry.enabled;
        }
        return false;
    }

    /**
     * An empty or null id is ignored, and removing an id that is absent does nothing.
     */
    public void clearFlag(String flagId) {
        IpChange change = $ipChange;
        if (change != null && (change instanceof IpChange)) {
            change.ipc$dispatch("c.(Ljava/lang/String;)V", new Object[]{this, flagId});
        } else if (!TextUtils.isEmpty(flagId)) {
            flags.remove(flagId);
        }
    }

    public void clearAll() {
        IpChange change = $ipChange;
        if (change != null && (change instanceof IpChange)) {
            change.ipc$dispatch("b.()V", new Object[]{this});
        } else {
            flags.clear();
        }
    }

    public class FlagEntry {
        public static transient volatile IpChange $ipChange;
        public boolean enabled;

        private FlagEntry() {
        }
    }
}
