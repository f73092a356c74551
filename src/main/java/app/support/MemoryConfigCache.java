/*
 * Holds config data for the main process in the fields of one lazily created instance; getInstance
 * hands other processes the remote cache instead. Setters store the given list references as they
 * are, so after an update the lists are whatever the caller passed, not the initial copy-on-write
 * lists.
 */
package app.support;

import com.alibaba.poplayer.PopLayer;
import com.alibaba.poplayer.trigger.BaseConfigItem;
import com.alibaba.poplayer.utils.Monitor;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@Monitor.TargetClass
public class MemoryConfigCache implements ConfigCache {

    @Monitor.TargetField(name = "config_set")
    private List<String> configSet = new CopyOnWriteArrayList<String>();

    @Monitor.TargetField(name = "config_items")
    private List<BaseConfigItem> configItems = new CopyOnWriteArrayList<BaseConfigItem>();

    @Monitor.TargetField(name = "black_list")
    private List<String> blackList = new CopyOnWriteArrayList<String>();

    @Monitor.TargetField(name = "page_orange_version")
    private volatile String pageVersion;

    private volatile boolean loaded;

    private volatile boolean updating = false;

    public static ConfigCache getInstance() {
        //使用aidl通道获取
        if (!PopLayer.getReference().isMainProcess()) {
            return RemoteConfigCache.getInstance();
        }
        return MemoryCacheHolder.instance;
    }

    @Override
    public List<String> getConfigSet() {
        return configSet;
    }

    @Override
    public List<BaseConfigItem> getConfigItems() {
        return configItems;
    }

    @Override
    public List<String> getBlackList() {
        return blackList;
    }

    @Override
    public String getPageVersion() {
        return pageVersion;
    }

    @Override
    public void setConfigSet(List<String> configSet) {
        // The list is stored by reference; passing null makes getConfigSet return null.
        this.configSet = configSet;
    }

    @Override
    public void setConfigItems(List<BaseConfigItem> configItems) {
        this.configItems = configItems;
    }

    @Override
    public void setBlackList(List<String> blackList) {
        this.blackList = blackList;
    }

    @Override
    public void setPageVersion(String pageVersion) {
        this.pageVersion = pageVersion;
    }

    @Override
    public boolean isLoaded() {
        return loaded;
    }

    @Override
    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    @Override
    public boolean isUpdating() {
        return updating;
    }

    @Override
    public void setUpdating(boolean updating) {
        this.updating = updating;
    }

    private static class MemoryCacheHolder {
        /**
         * The holder class defers creating the instance until getInstance first reaches it, and
         * class initialization runs that creation once.
         */
        private static MemoryConfigCache instance = new MemoryConfigCache();
    }
}
