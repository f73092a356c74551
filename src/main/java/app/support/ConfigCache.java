/*
 * Defines the store for loaded config: config set keys, parsed config items, black list, page
 * version, and loaded and updating flags, each reached through paired getters and setters.
 */
package app.support;

import com.alibaba.poplayer.trigger.BaseConfigItem;
import com.alibaba.poplayer.utils.Monitor;

import java.util.List;

@Monitor.TargetClass
public interface ConfigCache {

    void setPageVersion(String version);

    void setConfigSet(List<String> configSet);

    void setLoaded(boolean loaded);

    List<String> getConfigSet();

    void setConfigItems(List<BaseConfigItem> configItems);

    void setUpdating(boolean loading);

    List<BaseConfigItem> getConfigItems();

    void setBlackList(List<String> blackList);

    List<String> getBlackList();

    String getPageVersion();

    boolean isLoaded();

    boolean isUpdating();

}
