/*
 * BaseEvent subclass with id 20043 that copies rights data from a NodeBundle, preferring the
 * consumer rights node over the plain rights node.
 */
package com.taobao.android.detail.sdk.event.basic;

import android.text.TextUtils;

import com.taobao.android.detail.datasdk.model.datamodel.node.NodeBundle;
import com.taobao.android.detail.datasdk.model.datamodel.node.RightsNode;

import java.util.ArrayList;

import app.support.BaseEvent;

public class RightsEvent extends BaseEvent {

    public ArrayList<RightsNode.RightItem> rights;

    public String rightIds;

    public String strength;

    public String rootJson;

    public String passValue;

    public String url;
    public String type;


    public RightsEvent(NodeBundle node) {
        // The consumer rights node is used only when its rights list is non-null and its url is
        // non-empty. In that case its root JSON is serialized into rootJson, and rightIds and
        // strength stay null.
        if (node.consumerRightsNode != null && node.consumerRightsNode.rights != null && !TextUtils.isEmpty(node.consumerRightsNode.url)) {
            rights = node.consumerRightsNode.rights;
            passValue = node.consumerRightsNode.passValue;
            url = node.consumerRightsNode.url;
            type = node.consumerRightsNode.type;
            rootJson = node.consumerRightsNode.root.toJSONString();
            return;
        }
        rights = node.rightsNode.rights;
        rootJson = node.rightsNode.params;
        rightIds = joinRightIds();
        strength = node.rightsNode.strength;
        passValue = node.rightsNode.passValue;
    }

    /**
     * Joins item ids with commas and no trailing separator, so ids 1, 2, 3 give "1,2,3"; an empty
     * list gives an empty string.
     */
    private String joinRightIds() {

        StringBuilder buf = new StringBuilder();
        int i = 0;
        for (RightsNode.RightItem item : rights) {
            if (i++ != 0) {
                buf.append(",");
            }
            buf.append(item.id);
        }

        return buf.toString();
    }

    @Override
    public int getEventId() {
        return 20043;
    }
}
