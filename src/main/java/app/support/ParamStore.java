/*
 * Process-wide string key-value store reached through a lazily created singleton. getInstance uses
 * double-checked locking on the volatile instance field so only one store is built; put and get
 * then work on its ArrayMap without further locking.
 */
package app.support;

import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;

import com.android.alibaba.ip.runtime.IpChange;

public class ParamStore {

    public static transient volatile IpChange $ipChange;

    private ArrayMap<String, String> values;

    /**
     * volatile so a thread that reads a non-null instance also sees its fully built map.
     */
    private static volatile ParamStore instance;

    private ParamStore() {
        this.values = new ArrayMap<>();
    }

    public static ParamStore getInstance() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (ParamStore) ipChange.ipc$dispatch("a.()Ltb/dea;", new Object[0]);
        } else {
            if (instance == null) {
                synchronized (ParamStore.class) {
                    // Checked again inside the lock because another thread may have built the
                    // store between the first check and acquiring it.
                    if (instance == null) {
                        instance = new ParamStore();
                    }
                }
            }

            return instance;
        }
    }

    public void put(String key, String value) {

        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("a.(Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, key, value});
        } else {
            this.values.put(key, value);
        }
    }

    @Nullable
    public String get(String key) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("a.(Ljava/lang/String;)Ljava/lang/String;", new Object[]{this, key});
        } else {
            // Returns null for a key that was never put.
            return this.values.get(key);
        }
    }
}
