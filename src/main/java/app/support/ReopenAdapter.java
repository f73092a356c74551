/*
 * Finds out whether the first fetched config holds a reopen item, and passes a cold-launch reopen
 * record on at most once per process. checkFirstConfigHasReopen, run through Coordinator by
 * scheduleConfigCheck, scans RequestManager's observer configs for the first "native_reopen" item.
 * It keeps that item's page URIs, or marks that no reopen config exists. updateRecordTime, in the
 * main process, matches the last reopen page against those URIs and, when reopen is enabled, hands
 * the stored record to MonitorTrackCommon.trackColdLaunchReopen.
 */
package app.support;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.poplayer.PopLayer;
import com.alibaba.poplayer.norm.IModuleSwitchAdapter;
import com.alibaba.poplayer.norm.IReopenAdapter;
import com.alibaba.poplayer.trigger.BaseConfigItem;
import com.taobao.android.task.Coordinator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ReopenAdapter implements IReopenAdapter {

    public static ReopenAdapter getInstance() {
        return ReopenAdapter.SingletonHolder.instance;
    }

    private static class SingletonHolder {
        private static ReopenAdapter instance = new ReopenAdapter();
    }

    /**
     * Only checkFirstConfigHasReopen fills this list, and it stays empty until then, so no page
     * can match before the check runs.
     */
    private List<String> reopenPageUris = new ArrayList<>();

    /**
     * Static, so the once-only guard covers the whole process rather than one instance.
     */
    private static boolean recordUpdated = false;

    @Override
    public List<String> getRecordablePageBlackList() {
        return PopLayerConfigManager.getInstance().getRecordablePageBlackList();
    }

    @Override
    public List<String> getReopenLaunchRoadWhiteList() {
        return PopLayerConfigManager.getInstance().getReopenLaunchRoadWhiteList();
    }

    public void scheduleConfigCheck() {
        Coordinator.execute(this::checkFirstConfigHasReopen, 20);
    }

    /**
     * 是否第一次拉取到的配置有reopen类型.
     */
    private void checkFirstConfigHasReopen() {
        try {
            List<BaseConfigItem> baseConfigItems = RequestManager.getInstance().getConfigManager().getObserverConfigs();
            //第一次检查配置拉取.
            boolean hasReopenConfig = false;

            // Only the first native_reopen item is used. The list is cleared first, so a rerun
            // replaces rather than appends, and both the uris array and the single uri are kept.
            for (BaseConfigItem baseConfigItem : baseConfigItems) {
                if (baseConfigItem == null) {
                    continue;
                }
                if ("native_reopen".equals(baseConfigItem.type)) {
                    reopenPageUris.clear();
                    reopenPageUris.addAll(Arrays.asList(baseConfigItem.pageInfo.uris));
                    reopenPageUris.add(baseConfigItem.pageInfo.uri);
                    hasReopenConfig = true;
                    break;
                }
            }
            // 第一次拉取的配置中没有reopen配置.
            if (!hasReopenConfig) {
                // Also set when the config list is empty.
                ConfigSwitchManager.getInstance().setNoReopenConfig(true);
            }
        } catch (Throwable throwable) {
            com.alibaba.poplayer.utils.c.a("ReopenAdapter.isFirstObserverConfigsHasReopenConfig.error.", throwable);
        }
    }

    public void updateRecordTime() {
        try {
            // recordUpdated becomes true only when the launch-road check fails or the page
            // matches. In any other case a later call tries again, for example once the URI list
            // has been filled.
            if (PopLayer.getReference().isMainProcess() && !recordUpdated) {
                String lastAndroid11ReopenPageUri = ConfigSwitchManager.getInstance().getLastReopenPageUri();
                if (!TextUtils.isEmpty(lastAndroid11ReopenPageUri) && !LaunchRoadChecker.isPassLaunchRoadWhiteListCheck(lastAndroid11ReopenPageUri)) {
                    recordUpdated = true;
                    com.alibaba.poplayer.utils.c.a("ReopenAdapter.isPassLaunchRoadWhiteListCheck=false.return.");
                    return;
                }
                if (reopenPageUris.contains(lastAndroid11ReopenPageUri)) {
                    recordUpdated = true;

                    IModuleSwitchAdapter switchConfig = PopLayerConfig.getInstance().getModuleSwitchAdapter();

                    if (switchConfig != null && switchConfig.isReopenPopEnable()) {
                        // If the stored record does not parse to an object, nothing is passed on,
                        // but the guard stays set.
                        JSONObject reopenInfo = JSON.parseObject(LastOpenPageStore.loadRecord(PopLayer.getReference().getApp()));
                        if (reopenInfo != null) {
                            MonitorTrackCommon.trackColdLaunchReopen(lastAndroid11ReopenPageUri, reopenInfo.getString("pageUrl"), reopenInfo.getString("pageUri"),
                                    reopenInfo.getLongValue("recordTime"), reopenInfo.getString("recordTimeType"));
                        }
                    }

                }
            }
        } catch (Throwable e) {
            com.alibaba.poplayer.utils.c.a("ReopenAdapter.updateRecordTime.error.", e);
        }
    }


}
