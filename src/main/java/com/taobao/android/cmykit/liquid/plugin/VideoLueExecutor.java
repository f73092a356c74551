/*
 * Collects video URLs from cell data carried by LiquidUE set-data and append-data events, grouped
 * by container id. A player can then ask which video follows the one it is starting. mPageVideos
 * rejects duplicates and mPageVideoOrder keeps first-seen order, and both maps gain a key
 * together. HomeVideoPlugin queries with the container's hash code as a string, the same key built
 * here from the "layoutContainer" param. A remote config flag, on by default, can switch the work
 * off.
 */
package com.taobao.android.cmykit.liquid.plugin;

import android.text.TextUtils;
import android.util.ArraySet;
import android.util.Log;

import com.alibaba.liquidue.ExecutorEventPoster;
import com.alibaba.liquidue.model.LUEExecutor;
import com.alibaba.liquidue.model.LUEStrategy;
import com.alibaba.liquidue.model.LueEvent;
import com.alibaba.lueext.event.LiquidAppendDataEvent;
import com.alibaba.lueext.event.LiquidSetDataEvent;
import com.taobao.homeai.mediaplay.utils.PlayerUtils;
import com.taobao.orange.OrangeConfig;
import com.tmall.wireless.tangram3.structure.BaseCell;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Predicate;

import app.support.CellData;
import app.support.ValueParser;

public class VideoLueExecutor implements LUEExecutor {


    /**
     * Eagerly created single instance, shared by the engine callback and HomeVideoPlugin's preload
     * lookup.
     */
    private static final VideoLueExecutor instance = new VideoLueExecutor();
    /**
     * URL set for each container id, used to drop a URL that was already recorded.
     */
    private HashMap<String, ArraySet<String>> mPageVideos = new HashMap<>();
    /** Same URLs per container id, kept in the order they were first recorded. */
    private HashMap<String, List<String>> mPageVideoOrder = new HashMap<>();

    public static VideoLueExecutor getInstance(){
        return instance;
    }

    @Override
    public void onExecute(LueEvent lueEvent, LUEStrategy lueStrategy, ExecutorEventPoster liquidEngine) {
        // The config value is parsed as a boolean. The default "true" keeps the executor running
        // when the key is absent.
        if(!ValueParser.toBoolean(OrangeConfig.getInstance().getConfig(PlayerUtils.moduleName, "enbleVideoLueExecutor", "true"))){
            return;
        }
        // The event name and the event class must both match. Any other event is only logged.
        if("liquid_append_data".equals(lueEvent.getName()) && lueEvent instanceof LiquidAppendDataEvent){
            LiquidAppendDataEvent event = (LiquidAppendDataEvent) lueEvent;
            Map<String, Object> params = event.getParams();
            if(params != null && params.containsKey("layoutContainer")){
                // The id is the container object's hashCode as a string, matching the key
                // HomeVideoPlugin passes to getPreloadNextUrl.
                String containerId = String.valueOf(params.get("layoutContainer").hashCode());
                processCards(containerId, event.getDataList());
            }
        }else if("liquid_set_data".equals(lueEvent.getName()) && lueEvent instanceof LiquidSetDataEvent){
            LiquidSetDataEvent event = (LiquidSetDataEvent) lueEvent;
            Map<String, Object> params = event.getParams();
            if(params != null && params.containsKey("layoutContainer")){
                String key = String.valueOf(params.get("layoutContainer").hashCode());
                processCards(key, event.getDataList());
            }
            // Set-data URLs are also recorded under the event's own container id, and an empty id
            // is ignored in processCards. Earlier URLs for a container are kept, so a set-data
            // adds only URLs not seen before.
            processCards(event.getContainerId(), event.getDataList());
        }

        // Runs for every event once the config check passes, whether or not the event was
        // processed.
        Log.e("VideoLueExecutor", "VideoTestExecutor onExecute: " + lueEvent.getName() + "," + lueEvent.getParams() + ",ext:" + lueStrategy.getExt());
    }

    private void processCards(final String containerId, List<CellData> list) {
        // An empty id, a null list or an empty list records nothing.
        if(TextUtils.isEmpty(containerId) || list == null || list.size() == 0){
            return;
        }
        list.stream().forEach(new Consumer<CellData>() {
            @Override
            public void accept(CellData cellData) {
                cellData.getCells().stream().filter(new Predicate<BaseCell>() {
                    @Override
                    public boolean test(BaseCell baseCell) {
                        // Only cells whose contentType is "2" are treated as videos, and cells
                        // without data are skipped.
                        if(baseCell.l != null && "2".equals(baseCell.l.getString("contentType"))){
                            return true;
                        }
                        return false;
                    }
                }).forEach(new Consumer<BaseCell>() {
                    @Override
                    public void accept(BaseCell baseCell) {
                        String videoUrl = baseCell.l.getString("videoUrl");
                        if(!TextUtils.isEmpty(videoUrl)) {
                            ArraySet<String> urls = mPageVideos.get(containerId);
                            if(urls == null){
                                urls = new ArraySet<>();
                                mPageVideos.put(containerId, urls);
                                // The order list is created together with the set, so the lookup
                                // below always finds it.
                                mPageVideoOrder.put(containerId, new ArrayList<String>());
                            }
                            // add returns false for a URL already in the set. URLs arriving as A,
                            // B, A leave the order as [A, B].
                            if(urls.add(videoUrl)){
                                mPageVideoOrder.get(containerId).add(videoUrl);
                            }

                            Log.e("VideoLueExecutor", containerId+ ":" +videoUrl);
                        }
                    }
                });
            }
        });
    }

    /**
     * Returns the entry after currentUrl in the order URLs were first recorded. Returns null when the
     * container is unknown, currentUrl is absent, or it is the last entry. For example, with 3
     * entries and currentUrl at index 2 there is no index 3, so the result is null.
     */
    public String getPreloadNextUrl(String containerId, String currentUrl){
        // Each URL is stored once per container, so indexOf finds its only position.
        List<String> urls = mPageVideoOrder.get(containerId);
        if(urls != null){
            int start = urls.indexOf(currentUrl);
            if(start >= 0 && urls.size() > (start + 1)){
                return urls.get(start + 1);
            }
        }
        return null;
    }
}
