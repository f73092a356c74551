/*
 * Matches page events against cached config items and builds items from raw config strings, on top
 * of a base config manager. findValidConfigs looks up items by the event's uri, drops excluded
 * ones and keeps those valid for the event. findValidConfigsFromPreDeal does the same for the
 * indexes named in the event's pre-deal params and returns the uncached indexes for separate
 * handling. generateConfigItem parses a stored item, and parseConfigFromUri builds one straight
 * from an event uri opened with openType=directly.
 */
package app.support;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.poplayer.PopLayer;
import com.alibaba.poplayer.norm.IConfigAdapter;
import com.alibaba.poplayer.trigger.BaseConfigItem;
import com.alibaba.poplayer.trigger.BaseConfigManager;
import com.alibaba.poplayer.trigger.ConfigMatchResult;
import com.alibaba.poplayer.trigger.Event;
import com.alibaba.poplayer.trigger.InternalTriggerController;
import com.alibaba.poplayer.trigger.config.model.predeal.PreDealIndexContent;
import com.alibaba.poplayer.utils.PopIndexParamsPackage;
import com.alibaba.poplayer.utils.PopLayerLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PageConfigManager2 extends BaseConfigManager {

    PageConfigManager2(IConfigAdapter configAdapter) {
        super(configAdapter, "poplayer_config", "poplayer_black_list",
                2, "page");
        PopLayerLog.log("PageConfigMgr use BaseConfigItem");
    }

    @Override
    public ConfigMatchResult findValidConfigs(Event event,
                                                 List<BaseConfigItem> excludeConfigItems,
                                                 boolean popRightNow) {
        try {
            ArrayList<BaseConfigItem> readyToShows = new ArrayList<BaseConfigItem>();

            // Only items registered under exactly this uri are considered, so an unknown uri gives
            // no candidates.
            List<BaseConfigItem> configsForFastMatch = this.getConfigsByUri().get(event.uri);
            if (configsForFastMatch != null) {
                configsForFastMatch = this.filterExcluded(configsForFastMatch,excludeConfigItems);
                for (BaseConfigItem configItem : configsForFastMatch) {
                    if (configItem!=null && isValidForEvent(event, configItem) == true) {
                        // Table items pass only when the event was triggered in a table; other
                        // items pass regardless.
                        if (configItem.isTable == false
                                || event.isTriggeredInTable) {
                            readyToShows.add(configItem);
                        }
                    }
                }
            }

            return buildMatchResult(event, readyToShows, popRightNow);
        } catch (Throwable t) {
            PopLayerLog.logError("PageConfigMgr.findValidConfigs.error.", t);
            // Any exception yields null instead of a result, so callers must handle null.
            return null;
        }
    }

    @Override
    public ConfigMatchResult findValidConfigsFromPreDeal(Event event,
                                                            List<BaseConfigItem> excludeConfigItems,
                                                            boolean popRightNow) {
        try {
            ArrayList<BaseConfigItem> readyToShows = new ArrayList<BaseConfigItem>();

            Map<String, PreDealIndexContent> preDealIndexMap = event.getPreDealCustomEventParams().getIndexMap();
            List<String> indexToPreDeal = new ArrayList<>();
            if (preDealIndexMap != null) {
                Map<String, BaseConfigItem> cacheConfigItem = getConfigItemMap();
                for (String index : preDealIndexMap.keySet()) {
                    if (!TextUtils.isEmpty(index)) {
                        //缓存中没有的index 交给预处理
                        BaseConfigItem configItem = cacheConfigItem.get(index);
                        // Indexes found in the cache are checked against the event; indexes
                        // missing from it are collected into preDealIndexIds.
                        if (configItem != null) {
                            if (isValidForEvent(event, configItem) == true) {
                                // Unlike the uri path, this path never shows table items, whatever
                                // the event.
                                if (configItem.isTable == false) {
                                    readyToShows.add(configItem);
                                }
                            }
                        } else {
                            indexToPreDeal.add(index);
                        }
                    }
                }
            }

            ConfigMatchResult result = buildMatchResult(event, readyToShows, popRightNow);
            // Set after the result is built, so the uncached indexes travel together with the
            // matches.
            result.preDealIndexIds = indexToPreDeal;
            return result;
        } catch (Throwable t) {
            PopLayerLog.logError("PageConfigMgr.findValidConfigsFromPreDeal.error.", t);
            return null;
        }
    }

    @Override
    public BaseConfigItem generateConfigItem(String config) {
        BaseConfigItem item = JSON.parseObject(config, BaseConfigItem.class);
        // Example: {"url":"u"} has neither type nor params, so it gets the factory's default type,
        // or webview if there is none, and params built from url "u" and its
        // enableHardwareAcceleration value.
        if (item != null && (TextUtils.isEmpty(item.type) && TextUtils.isEmpty(item.params))) {
            //没有type和params时 使用默认type并由url生成params
            if(!TextUtils.isEmpty(com.alibaba.poplayer.factory.PopViewFactory.getInstance().getDefaultType())) {
                item.type = com.alibaba.poplayer.factory.PopViewFactory.getInstance().getDefaultType();
            } else {
                item.type = "webview";
            }
            Map<String, Object> params = new HashMap<>();
            params.put("url", item.url);
            params.put("enableHardwareAcceleration", item.enableHardwareAcceleration);
            item.params = JSON.toJSONString(params);
        }
        if (item != null) {
            // These steps run for every parsed item, including items that already carried a type
            // or params.
            item.parseTimeStamps();
            item.pageInfo = parsePageInfo(config, item.uuid);
            item.parseConfigParams();
        }
        return item;
    }

    @Override
    protected void onConfigChanged(int type) {
        // A config change clears the request manager cache and the cached index params, so later
        // lookups start from the new config.
        RequestManager.getInstance().resetCache();
        //清除缓存的index
        PopIndexParamsPackage.getInstance().clearCache();
    }

    @Override
    public BaseConfigItem parseConfigFromUri(Event event) {
        String openType = null;
        Uri originUri = Uri.parse(event.originUri);
        openType = originUri.getQueryParameter("openType");
        // Any openType other than directly, including a missing one, returns null.
        if (!"directly".equals(openType)) {
            //另外的方式不支持
            return null;
        }
        Uri paramsUri = getParamsUri(originUri);
        String configItemString = paramsUri.toString();
        // JSON parsing runs on the string form of the uri returned by getParamsUri; if the parse
        // gives null, the method returns null.
        BaseConfigItem item = JSON.parseObject(configItemString, BaseConfigItem.class);
        if (item == null) {
            return null;
        }

        //UT上报
        try {
            String pageName = InternalTriggerController.getCurrentPageName();
            Map<String, String> paramsTrack = new HashMap<String, String>();
            paramsTrack.put("uri", originUri.getHost());
            paramsTrack.put("error", "usingOpenTypeDirectly");
            paramsTrack.put("page", pageName);
            paramsTrack.put("pageUrl", InternalTriggerController.getCurrentPageUrl());
            paramsTrack.put("type", "directly");
            paramsTrack.put("uuid", item.uuid);
            // The item's uuid is reported as both uuid and indexID.
            paramsTrack.put("indexID", item.uuid);
            paramsTrack.put("config", event.originUri);
            UtTracker.getInstance().trackAction("other", pageName, null, paramsTrack);
        } catch (Throwable t) {
            PopLayerLog.logError("PageConfigMgr.parseEventUriConfig.trackAction.error.", t);
        }
        item.pageInfo = parsePageInfo(configItemString, item.uuid);
        item.parseConfigParams();
        // When the view adapter reports a black list hit, the item is dropped and null is
        // returned; with no adapter, the item is kept.
        if (PopLayer.getReference().getPopLayerViewAdapter() != null &&
                PopLayer.getReference().getPopLayerViewAdapter().isHitBlackList(originUri, item, TriggerContext.current())) {
            PopLayerLog.logWithTag("configCheck", item.uuid, "PageConfigMgr.parseEventUriConfig.HitBlackList.Ignore.");
            item = null;
        }
        return item;
    }
}
