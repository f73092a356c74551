/*
 * Contract for syncing template item values with a shared state hub: updateConfig sets the rules,
 * writeData stores values, readData restores them, release ends use.
 */
package com.taobao.homeai.liquid_ext.datasync;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

import app.support.TangramContainer;

public interface IStateSyncManager extends Serializable {
    void readData(TangramContainer tangramContainer);
    void readData(JSONArray data);
    void writeData(JSONArray data);
    void writeData(JSONObject data);
    void release(TangramContainer tangramContainer);
    void updateConfig(JSONArray config);
}
