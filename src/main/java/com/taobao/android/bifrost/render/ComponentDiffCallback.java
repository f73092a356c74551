/*
 * Supplies DiffUtil with a comparison of the old and new component lists. An item counts as
 * unchanged only at the same index, and only when both items' bound data serialise to the same
 * JSON text. Identity and content both use this one test, so any shifted item is reported as
 * removed and reinserted, and a null list counts as empty.
 */
package com.taobao.android.bifrost.render;

import android.text.TextUtils;

import com.taobao.android.bifrost.data.model.node.DataNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import android.support.v7.util.DiffUtil;

public class ComponentDiffCallback extends DiffUtil.Callback {


    private ArrayList<DataNode.ComponentItem> oldList, newList;
    private String cacheKey;

    public ComponentDiffCallback(String cacheKey,
                                 ArrayList<DataNode.ComponentItem> oldList,
                                 ArrayList<DataNode.ComponentItem> newList) {
        this.cacheKey = cacheKey;
        this.oldList = oldList;
        this.newList = newList;
    }

    @Override
    public int getOldListSize() {
        return oldList == null ? 0 : oldList.size();
    }

    @Override
    public int getNewListSize() {
        return newList == null ? 0 : newList.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        return isSameItemAt(oldItemPosition, newItemPosition);
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        return isSameItemAt(oldItemPosition, newItemPosition);
    }

    private boolean isSameItemAt(int oldPosition, int newItemPosition) {
        // Items at different indices never match, even when their data is identical.
        if (oldPosition != newItemPosition){
            return false;
        }
        // Any failure, such as a missing bindDataItem or bindData, is caught and the pair counts
        // as different.
        try {
            DataNode.ComponentItem oldItem = oldList.get(oldPosition);
            DataNode.ComponentItem newItem = newList.get(oldPosition);
            if (oldItem != null && newItem != null) {
                if (TextUtils.equals(oldItem.bindDataItem.bindData.toJSONString(), newItem.bindDataItem.bindData.toJSONString())) {
                    return true;
                }
            }
        } catch (Exception e) {
            Map<String, String> errorMsg = new HashMap<String, String>();
            errorMsg.put("oldPosition", String.valueOf(oldPosition));
            errorMsg.put("newItemPosition", String.valueOf(newItemPosition));
            errorMsg.put("failedReason", e.getMessage());
        }
        return false;
    }
}
