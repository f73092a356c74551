/*
 * Serves cache reads in non-main processes by asking PopAidlClient, while every setter does
 * nothing. Updates written here are therefore dropped, and the data comes only from the client.
 */
package app.support;

import com.alibaba.poplayer.aidlManager.PopAidlClient;
import com.alibaba.poplayer.trigger.BaseConfigItem;

import java.util.List;

public class RemoteConfigCache implements ConfigCache {

    /**
     * One instance is created lazily through the holder class and shared by all callers.
     */
    public static RemoteConfigCache getInstance() {
        return RemoteCacheHolder.instance;
    }


    @Override
    public void setPageVersion(String pageVersion) {
        //nothing to do
    }

    @Override
    public void setConfigSet(List<String> configSet) {
        //nothing to do
    }

    @Override
    public void setLoaded(boolean loaded) {
        //nothing to do
    }

    /**
     * Each getter makes a new call to the client, so no value is kept here between calls.
     */
    @Override
    public List<String> getConfigSet() {
        return PopAidlClient.getInstance().getConfigSet();
    }

    /**
     * Like the other setters, this ignores its argument, so ConfigCacheUpdater writes that land
     * here change nothing.
     */
    @Override
    public void setConfigItems(List<BaseConfigItem> configItems) {

    }

    @Override
    public void setUpdating(boolean updating) {

    }

    @Override
    public List<BaseConfigItem> getConfigItems() {
        return PopAidlClient.getInstance().getConfigItems();
    }

    @Override
    public void setBlackList(List<String> blackList) {

    }

    @Override
    public List<String> getBlackList() {
        return PopAidlClient.getInstance().getBlackList();
    }

    @Override
    public String getPageVersion() {
        return PopAidlClient.getInstance().getPageVersion();
    }

    @Override
    public boolean isLoaded() {
        return PopAidlClient.getInstance().isLoaded();
    }

    @Override
    public boolean isUpdating() {
        return PopAidlClient.getInstance().isUpdating();
    }

    private static class RemoteCacheHolder {
        private static RemoteConfigCache instance = new RemoteConfigCache();
    }
}
