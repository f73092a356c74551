/*
 * Holds one component view and binds item data to it through the Dinamic engine. A bind is skipped
 * when the item's bindData and actionData serialize the same as the last bound ones. After each
 * bind it keeps the item and clones of both JSON objects, which isSameData compares against.
 */
package app.support;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.bifrost.data.model.node.DataNode;

public class ComponentViewHolder extends RecyclerView.ViewHolder {
    public DataNode.ComponentItem componentItem;
    public JSONObject bindDataCopy;
    public JSONObject actionDataCopy;

    public ComponentViewHolder(View itemView) {
        super(itemView);
    }

    public com.taobao.android.dinamic.view.ViewResult bind(@NonNull DataNode.ComponentItem item, int position, String bizType, String bizCode) {
        // A skipped bind returns null, which DinamicHolderManager.preload counts as a failed bind.
        if (isSameData(item)) {
            CmyLog.info("TBViewHolder", "bindViewHolder#数据相同");
            return null;
        }
        ComponentEventParams params = new ComponentEventParams(item, position, bizType, bizCode);
        com.taobao.android.dinamic.view.ViewResult view = DinamicHolder.getDinamicEngine().bindData(this.itemView, item.rootJson, params);
        // The item and copies are stored only after bindData returns, so if the engine throws, the
        // previous ones remain.
        componentItem = item;
        bindDataCopy = (JSONObject) componentItem.bindDataItem.bindData.clone();
        actionDataCopy = (JSONObject) componentItem.actionsParam.actionData.clone();
        return view;
    }

    /**
     * Compares the serialized JSON exactly. Returns false before the first successful bind.
     */
    public boolean isSameData(DataNode.ComponentItem item) {
        if (componentItem == null) {
            return false;
        }
        return bindDataCopy.toJSONString().equals(item.bindDataItem.bindData.toJSONString()) &&
                actionDataCopy.toJSONString().equals(item.actionsParam.actionData.toJSONString());
    }


}
