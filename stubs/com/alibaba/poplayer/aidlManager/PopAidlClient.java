// Stand-in for the pop layer SDK's cross-process client: a sub-process reads the main process's
// loaded pop configs through it. The host runs one process and no sub-process binds, so the
// client has no peer: nothing loaded, no configs.
package com.alibaba.poplayer.aidlManager;

import com.alibaba.poplayer.trigger.BaseConfigItem;

import java.util.ArrayList;
import java.util.List;

public class PopAidlClient {

    private static final PopAidlClient instance = new PopAidlClient();

    public static PopAidlClient getInstance() {
        return instance;
    }

    public List<String> getConfigSet() {
        return new ArrayList<>();
    }

    public List<BaseConfigItem> getConfigItems() {
        return new ArrayList<>();
    }

    public List<String> getBlackList() {
        return new ArrayList<>();
    }

    public String getPageVersion() {
        return null;
    }

    public boolean isLoaded() {
        return false;
    }

    public boolean isUpdating() {
        return false;
    }
}
