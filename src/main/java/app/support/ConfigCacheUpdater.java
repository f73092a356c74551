/*
 * Reads config through an IConfigAdapter in the background and publishes it into a ConfigCache.
 * refreshConfig acts only in the main process: it marks the cache loaded, cancels any unfinished
 * earlier task and starts a new UpdateCacheConfigTask. The task's background step checks the
 * version key, reads the config set and black list keys, and parses each listed item with the
 * ConfigParser. Its main-thread step writes the lists and the version into the cache and notifies
 * the parser. Getters read straight from the cache, which MemoryConfigCache.getInstance picks per
 * process.
 */
package app.support;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;

import com.alibaba.poplayer.PopLayer;
import com.alibaba.poplayer.info.frequency.FrequencyManager;
import com.alibaba.poplayer.info.misc.PopMiscInfoFileHelper;
import com.alibaba.poplayer.norm.IConfigAdapter;
import com.alibaba.poplayer.trigger.BaseConfigItem;
import com.alibaba.poplayer.utils.Monitor;
import com.alibaba.poplayer.utils.PopLayerLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@Monitor.TargetClass
public class ConfigCacheUpdater {
    @Monitor.TargetField
    private ConfigCache cache = MemoryConfigCache.getInstance();

    private IConfigAdapter configAdapter;
    private volatile String configSetKey;
    private final String blackListKey;
    private int configType;
    private ConfigParser parser;


    /**
     * The most recent task; refreshConfig cancels it before replacing it if it has not finished.
     */
    private UpdateCacheConfigTask updateTask;


    public ConfigCacheUpdater(IConfigAdapter configAdapter, String configSetKey,
                              String blackListKey, int configType,ConfigParser parser) {
        this.configAdapter = configAdapter;
        this.blackListKey = blackListKey;
        this.configType = configType;
        this.parser = parser;
        this.configSetKey = configSetKey;
    }

    public List<String> getConfigSet() {
        return cache.getConfigSet();
    }

    public List<BaseConfigItem> getConfigItems() {
        return cache.getConfigItems();
    }
    public String getConfigSetKey() {
        return configSetKey;
    }
    public List<String> getBlackList() {
        return cache.getBlackList();
    }

    public IConfigAdapter getConfigAdapter() {
        return configAdapter;
    }

    public String getPageVersion() {
        return cache.getPageVersion();
    }

    public boolean isLoaded() {
        return cache.isLoaded();
    }

    public boolean isUpdating() {
        return cache.isUpdating();
    }

    public void setUpdating(boolean updating) {
       cache.setUpdating(updating);
    }

    /**
     * Carries the three lists from the background step to the main-thread step. The no-argument
     * form supplies empty lists, so a failed or rejected load still hands applyResult non-null
     * values.
     */
    private final class LoadResult {
        private final List<BaseConfigItem> configItems;
        private final List<String> configSet;
        private final List<String> blackList;
        LoadResult(List<BaseConfigItem> configItems,
                          List<String> configSet,
                          List<String> blackList) {
            this.configItems = configItems;
            this.configSet = configSet;
            this.blackList = blackList;
        }

        LoadResult() {
            this.configItems = new CopyOnWriteArrayList<>();
            this.configSet = new CopyOnWriteArrayList<>();
            this.blackList = new CopyOnWriteArrayList<>();
        }
    }

    /**
     * 在后台读取配置并写入缓存
     */
    @SuppressLint("StaticFieldLeak")
    private class UpdateCacheConfigTask extends AsyncTask<Boolean, Void, LoadResult> {
        private final Context context;
        private final String configVersion;
        private long startTime;

        UpdateCacheConfigTask(Context context, String configVersionOri) {
            super();
            this.context = context;
            // An empty version argument falls back to the version already cached, and every item
            // loaded by this task is stamped with the resulting value.
            this.configVersion = TextUtils.isEmpty(configVersionOri) ? cache.getPageVersion() : configVersionOri;
            this.startTime = SystemClock.elapsedRealtime();
        }

        protected LoadResult runInBackground(Boolean... param) {
            try {
                return updateCacheConfig(param[0]);
            } catch (Throwable e) {
                PopLayerLog.logError("UpdateCacheConfigTask.doInBackground.fail." + e.toString(), e);
                // Any failure yields empty lists, which applyResult then writes over the cached
                // contents.
                return new LoadResult();
            }
        }

        protected void applyResult(LoadResult result) {
            try {
                long duration = 0;
                if(startTime > 0) {
                    duration = SystemClock.elapsedRealtime() - startTime;
                }
                // The cache fields are replaced one call at a time, so a reader between these
                // calls can see new items alongside the old config set or version.
                cache.setUpdating(true);
                cache.setConfigItems(result.configItems);
                cache.setConfigSet(result.configSet);
                cache.setBlackList(result.blackList);
                cache.setPageVersion(configVersion);

                if (parser!=null) {
                    // The parser receives the new version and the keys of the items that parsed,
                    // with 0 as the type argument.
                    parser.onConfigUpdated(0, configVersion,result.configSet);
                }

                // Clears the flag that refreshConfig set before starting the task; the catch below
                // clears it as well, so a failed apply does not leave it set.
                cache.setLoaded(false);

                PopLayerLog.logWithTag("configUpdate", "", "onConfigChanged configVersion=%s.", configVersion);

                /**
                 * track
                 */
                if(duration > 0) {
                    MonitorTrackCommon.trackConfigParseTime(duration);
                }
            } catch (Throwable t) {
                PopLayerLog.logError("UpdateCacheConfigTask.onPostExecute.error", t);
                cache.setLoaded(false);
            }
        }

        @Override
        protected LoadResult doInBackground(Boolean... params) {
            return runInBackground(params);
        }

        @Override
        protected void onPostExecute(LoadResult result) {
            applyResult(result);
        }

        private LoadResult updateCacheConfig(boolean init) {
            PopLayerLog.log("UpdateCacheConfigTask.updateCacheConfig?init=%s.run.start", init);
            //先校验下Config是否符合标准
            String configVersionForPopLayer2 = configAdapter.getConfigItemByKey(context, "poplayer_version");
            if(TextUtils.isEmpty(
                    configVersionForPopLayer2) || configVersionForPopLayer2.equals("2")) {
                //当前客户端可以处理的版本
            } else {
                //当前客户端不可以处理的版本
                PopLayerLog.logWithTag("configUpdate", "", "UpdateCacheConfigTask.configSet.version check fail.return.");
                return new LoadResult();
            }

            List<BaseConfigItem> tmpConfigItems = new ArrayList<>();
            List<String> result = new ArrayList<String>();
            List<String> blackList = new ArrayList<String>();
            // The config set value is a comma-separated list of item keys, and each key's own
            // value holds that item's content.
            String configSetStr = configAdapter.getConfigItemByKey(context, configSetKey);
            if (isEmptyValue(configSetStr)) {
                PopLayerLog.logWithTag("configUpdate", "", "UpdateCacheConfigTask.configSet.empty.return.");
                return new LoadResult();
            }
            PopLayerLog.log("UpdateCacheConfigTask.configSet.%s", configSetStr);
            String blackListStr = configAdapter.getConfigItemByKey(context, blackListKey);
            if (isEmptyValue(blackListStr)) {
                blackList = new ArrayList<String>();
            } else {
                String[] blackArray = blackListStr.split(",");
                // Arrays.asList gives a fixed-size list backed by the split array, and its entries
                // keep their surrounding spaces, unlike the config set keys.
                blackList = Arrays.asList(blackArray);
            }
            PopLayerLog.log("UpdateCacheConfigTask.blacklist.%s", blackListStr);
            String[] configSetArray = configSetStr.split(",");
            for (String config : configSetArray) {
                config = config.trim();
                String configItemStr = configAdapter.getConfigItemByKey(context, config);
                PopLayerLog.log("UpdateCacheConfigTask.config{%s}", configItemStr);
                try {
                    // If an AB test rewrite passes validation, its JSON replaces the item's
                    // content and its first value becomes the item's abGroupID; otherwise the
                    // original content is parsed.
                    Pair<String,String> originValueAndABGroup = ConfigUtils2.rewriteForABTest(configItemStr);
                    String configItemStrRewrited = configItemStr;
                    if(originValueAndABGroup != null) {
                        configItemStrRewrited = originValueAndABGroup.second;
                    }

                    // Items for which the parser returns null, or that throw here, are left out of
                    // both the item list and the key list, so the two lists stay aligned.
                    BaseConfigItem configItem = parser.parseConfigItem(configItemStrRewrited);
                    if (configItem != null) {
                        // Each kept item is stamped with its key, the task's version, the content
                        // actually parsed and source type 0.
                        configItem.indexID = config;
                        configItem.configVersion = configVersion;
                        configItem.json = configItemStrRewrited;
                        configItem.sourceType = 0;
                        if(originValueAndABGroup != null && !TextUtils.isEmpty(originValueAndABGroup.first)) {
                            configItem.abGroupID = originValueAndABGroup.first;
                        }
                        tmpConfigItems.add(configItem);
                        result.add(config);
                    }
                } catch (Throwable e) {
                    PopLayerLog.logError("UpdateCacheConfigTask.parse.error.indexId{"+config+"}.content{" + configItemStr + "}", e);
                }
            }

            // Both helpers receive the new items here, on the background thread, before the cache
            // receives them on the main thread.
            PopMiscInfoFileHelper.getInstance().updateConfigItems(tmpConfigItems,configType,false);
            FrequencyManager.getInstance().updateConfigItems(tmpConfigItems,false);
            return new LoadResult(tmpConfigItems, result, blackList);
        }
    }


    public final void refreshConfig(boolean init, String configVersionOri,Context context) {
        //如果非主进程，拒绝来自本地文件等等的读取任务
        if (! PopLayer.getReference().isMainProcess()) {
            return;
        }

        // Set before the task starts and cleared by applyResult once the result has been written.
        cache.setLoaded(true);
        if (updateTask != null && AsyncTask.Status.FINISHED != updateTask
                .getStatus()) {
            // A cancelled AsyncTask does not reach onPostExecute, so only the newest task writes
            // to the cache.
            updateTask.cancel(true);
        }
        updateTask = new UpdateCacheConfigTask(context, configVersionOri);
        // The init flag becomes the single parameter that updateCacheConfig reads.
        updateTask.execute(init);
        return;
    }

    private static boolean isEmptyValue(String configValue) {
        // Treats null, the empty string and a value consisting only of two double-quote characters
        // as empty.
        return configValue == null || "".equals(configValue) || "\"\"".equals(configValue);
    }


}
