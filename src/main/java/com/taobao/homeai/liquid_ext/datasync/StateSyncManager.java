/*
 * Copies values of template items into StateHubManager and back, following per-template rules.
 * updateConfig loads the rules; writeData stores each matching item's value under a namespace and
 * a key joined from stateType and the item's index value; readData(TangramContainer) looks up the
 * same keys and writes found values into the cells. Instances are shared per container through a
 * static map until release.
 */
package com.taobao.homeai.liquid_ext.datasync;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.homeai.liquid_ext.datasync.config.StateSyncConfig;
import com.taobao.tao.util.StringUtil;
import com.tmall.wireless.tangram3.structure.BaseCell;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.support.TangramContainer;
import com.taobao.android.statehub.StateHubManager;

public class StateSyncManager implements IStateSyncManager,Serializable {

    /**
     * Instances are keyed by the container's hashCode, and a null container shares key 0. The
     * static map keeps each instance it creates until release removes it.
     */
    public static IStateSyncManager getInstance(TangramContainer tangramContainer){
        int hash = 0;
        if(tangramContainer != null){
            hash = tangramContainer.hashCode();
        }
        IStateSyncManager stateSyncManager = stateSyncManagerMap.get(hash);
        if(stateSyncManager == null){
            stateSyncManager = new StateSyncManager();
            stateSyncManagerMap.put(hash,stateSyncManager);
        }
        return stateSyncManager;
    }

    private static Map<Integer, IStateSyncManager> stateSyncManagerMap = new HashMap<>();

    /**
     * Each rule matches templateName to an item's componentName and names the index, value and
     * namespace paths.
     */
    private List<StateSyncConfig> configList = new ArrayList<>();

    /**
     * 从模板端配置中读取，并组装为StateSyncConfig
     */
    @Override
    public void updateConfig(JSONArray templatesSyncConfig) {
        // Cleared first, so a null or empty config leaves no rules and later writes and reads do
        // nothing.
        configList.clear();
        if(templatesSyncConfig == null || templatesSyncConfig.size() == 0){
            return;
        }
        for (int i = 0; i < templatesSyncConfig.size(); i++) {
            StateSyncConfig config = JSONObject.parseObject(templatesSyncConfig.getJSONObject(i).toJSONString(), StateSyncConfig.class);
            if(config != null){
                configList.add(config);
            }
        }
    }

    /**
     * 将数据写入stateHub
     */
    @Override
    public void writeData(JSONArray data){
        if(data == null || data.size() == 0 ){
            return;
        }
        if(configList.size() == 0){
            return;
        }
        // Expects an array of containers each holding an items array; containers without items are
        // skipped, and an item matching several rules is written once per rule.
        for (int i = 0; i < data.size(); i++) {
            JSONObject container = data.getJSONObject(i);
            //parse items
            JSONArray items = container.getJSONArray("items");
            if(items == null){
                continue;
            }
            for (int j = 0; j < items.size(); j++) {
                JSONObject item = items.getJSONObject(j);
                for(int k = 0; k < configList.size(); k++){
                    StateSyncConfig syncConfig = configList.get(k);
                    if(TextUtils.equals(item.getString("componentName"), syncConfig.templateName)){
                        updateState(item, syncConfig);
                    }
                }
            }
        }
    }

    @Override
    public void writeData(JSONObject item) {
        for(int i = 0; i < configList.size(); i++){
            StateSyncConfig syncConfig = configList.get(i);
            if(syncConfig != null &&
               !TextUtils.equals(item.getString("componentName"), syncConfig.templateName)){
                continue;
            }
            updateState(item, syncConfig);
        }
    }

    private void updateState(JSONObject item, StateSyncConfig config) {
        // For example, stateType like and index value 123 give the key like_123, which stores the
        // value read at valueOp.
        String indexValue = JsonPathUtil.getValueByPath(item, config.info.indexOp);
        String stateKey = buildId(config.info.stateType, indexValue);
        String stateValue = JsonPathUtil.getValueByPath(item, config.info.valueOp);
        StateHubManager.getInstance().setState(getNsKey(item, config.info.nsKey), stateKey, stateValue);
    }

    /**
     * nsKey is first tried as a path into the item; when that yields nothing, the configured
     * string itself is the namespace.
     */
    private String getNsKey(JSONObject item, String defNsKey){
        String nsKey = JsonPathUtil.getValueByPath(item, defNsKey);
        if(StringUtil.isEmpty(nsKey)){
            nsKey = defNsKey;
        }
        return nsKey;
    }


    @Override
    public void readData(JSONArray container) {

    }

    /**
     * 从stateHub获取数据
     */
    @Override
    public void readData(TangramContainer tangramContainer) {
        if(tangramContainer == null){
            return;
        }
        List<BaseCell> cells = tangramContainer.getCells();
        for (BaseCell cell:cells){
            JSONObject item = cell.l;
            for(int i = 0; i < configList.size(); i++){
                StateSyncConfig config = configList.get(i);
                if(config != null &&
                   !TextUtils.equals(item.getString("componentName"), config.templateName)){
                    continue;
                }
                //get
                String indexValue = JsonPathUtil.getValueByPath(item, config.info.indexOp);
                String stateKey = buildId(config.info.stateType, indexValue);
                Object stateValue = StateHubManager.getInstance().getState(getNsKey(item, config.info.nsKey), stateKey);
                if(stateValue != null) {
                    JsonPathUtil.setValueByPath(item, config.info.valueOp, String.valueOf(stateValue));
                    tangramContainer.removeCell(cell);
                }
            }
        }
    }


    @Override
    public void release(TangramContainer tangramContainer) {
        // Removes the first map entry holding this instance under whatever key; with configList
        // null, this instance's reads and writes can no longer run.
        stateSyncManagerMap.values().remove(this);
        configList.clear();
        configList = null;
    }

    /**
     * @param stateType 状态类型
     * @param key 状态唯一key
     */
    private String buildId(String stateType, String key){
        return stateType + "_" + key;
    }
}
