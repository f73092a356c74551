/*
 * Holds the adapters plugged into PopLayer as a lazily created process-wide singleton, and decides
 * once whether the table feature is enabled. Callers set adapters through the setters before use.
 * isEnabled reads the table adapter and the device build info on its first call, then caches the
 * answer for the life of the instance.
 */
package app.support;

import android.os.Build;

import com.alibaba.poplayer.PopLayer;
import com.alibaba.poplayer.norm.IABTestAdapter;
import com.alibaba.poplayer.norm.IConfigUpdateAdapter;
import com.alibaba.poplayer.norm.IModuleSwitchAdapter;
import com.alibaba.poplayer.norm.IMultiProcessAdapter;
import com.alibaba.poplayer.norm.IReopenAdapter;
import com.alibaba.poplayer.norm.ITableAdapter;

public class PopLayerConfig {
    private IABTestAdapter abTestAdapter;
    private IConfigUpdateAdapter configUpdateAdapter;
    private IModuleSwitchAdapter moduleSwitchAdapter;
    private IMultiProcessAdapter multiProcessAdapter;
    private IReopenAdapter reopenAdapter;
    private ITableAdapter tableAdapter;
    /**
     * Stays null until isEnabled first runs. After that it fixes the answer, so later
     * setTableAdapter calls no longer change it.
     */
    private Boolean cachedResult = null;

    /**
     * The holder class is initialized on the first getInstance call, which the JVM runs once, so
     * creation is lazy and thread-safe without locking.
     */
    private static class SingletonHolder {
        private static PopLayerConfig INSTANCE = new PopLayerConfig();
    }

    public static PopLayerConfig getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void setMultiProcessAdapter(IMultiProcessAdapter adapter) {
        this.multiProcessAdapter = adapter;
    }

    public void setABTestAdapter(IABTestAdapter adapter) {
        this.abTestAdapter = adapter;
    }

    public IMultiProcessAdapter getMultiProcessAdapter() {
        return this.multiProcessAdapter;
    }

    public IABTestAdapter getABTestAdapter() {
        return this.abTestAdapter;
    }

    public IConfigUpdateAdapter getConfigUpdateAdapter() {
        return configUpdateAdapter;
    }

    public IModuleSwitchAdapter getModuleSwitchAdapter() {
        return moduleSwitchAdapter;
    }

    public void setModuleSwitchAdapter(IModuleSwitchAdapter adapter) {
        this.moduleSwitchAdapter = adapter;
    }

    public boolean isEnabled() {
        Boolean cached = this.cachedResult;
        if (cached != null) {
            return cached.booleanValue();
        }

        String model = Build.MODEL;
        String board = Build.BRAND;
        // The checks short-circuit in order: a missing adapter or a disabled table gives false,
        // and a null blacklist blocks nothing. For example, a brand listed in getTableBlackBrands
        // gives false even in the main process. If this is called before setTableAdapter, the
        // result is false and that false is cached.
        boolean result = this.tableAdapter != null
                && this.tableAdapter.isTableEnable()
                && (this.tableAdapter.getTableBlackBrands() == null
                    || !this.tableAdapter.getTableBlackBrands().contains(board))
                && (this.tableAdapter.getTableBlackModels() == null
                    || !this.tableAdapter.getTableBlackModels().contains(model))
                && PopLayer.getReference().isMainProcess();

        // Two threads may compute the result at the same time. The lock keeps only the first
        // stored value, so every caller sees the same answer.
        synchronized (this) {
            if (this.cachedResult == null) {
                this.cachedResult = result;
            }
        }

        return this.cachedResult;
    }

    public void setTableAdapter(ITableAdapter adapter) {
        this.tableAdapter = adapter;
    }

    public IReopenAdapter getReopenAdapter() {
        return this.reopenAdapter;
    }

    public void setReopenAdapter(IReopenAdapter adapter) {
        this.reopenAdapter = adapter;
    }
}
