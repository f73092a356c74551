/*
 * Context captured when a component is built: its data item, index, a source id that selects a
 * per-source event center, and a business type for click tracking.
 */
package app.support;

import android.text.TextUtils;

import com.taobao.android.bifrost.data.model.node.DataNode;

public class ComponentEventParams {
    public DataNode.ComponentItem componentItem;
    public String sourceId;
    public int itemIndex;
    public String bizType;

    public ComponentEventParams(DataNode.ComponentItem item, int index, String id, String bizType) {
        componentItem = item;
        itemIndex = index;
        sourceId = id;
        // A null or empty bizType becomes "BIFROST_NORMAL".
        this.bizType = TextUtils.isEmpty(bizType) ? "BIFROST_NORMAL" : bizType;
    }
}
