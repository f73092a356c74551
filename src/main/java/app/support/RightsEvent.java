/*
 * Builds a rights event either from an explicit url and type or from a node. From a node,
 * consumer-rights data is used only when it has both a rights list and a non-empty url. Otherwise
 * plain rights data is used, if present. Only the plain-rights path fills rightNames and strength.
 * A null node, or a node with neither kind of data, leaves every field null.
 */
package app.support;

import android.text.TextUtils;

import com.taobao.android.detail.datasdk.model.datamodel.node.ConsumerRightsNode;
import com.taobao.android.detail.datasdk.model.datamodel.node.NodeBundle;
import com.taobao.android.detail.datasdk.model.datamodel.node.RightsNode;

import java.util.ArrayList;

public class RightsEvent extends ParamEventBase {
    public String type;
    public String url;
    public String params;
    public String rightNames;
    public String strength;
    public String passValue;
    public ArrayList<RightsNode.RightItem> rights;

    public RightsEvent(String url, String type) {
        this.url = url;
        this.type = type;
    }

    public RightsEvent(NodeBundle node) {
        if (node == null) {
            return;
        }

        ConsumerRightsNode consumerRightsNode = NodeAccessor.getConsumerRights(node);
        RightsNode rightsNode = NodeAccessor.getRights(node);

        if (consumerRightsNode != null && consumerRightsNode.rights != null && !TextUtils.isEmpty(consumerRightsNode.url)) {
            rights = consumerRightsNode.rights;
            this.passValue = consumerRightsNode.passValue;
            this.url = consumerRightsNode.url;
            this.type = consumerRightsNode.type;
            // Here the params field holds the consumer-rights node's data serialized to a JSON
            // string.
            this.params = consumerRightsNode.getData().toJSONString();
        } else if (rightsNode != null) {
            rights = rightsNode.rights;
            this.params = rightsNode.params;
            // With no rights list, rightNames becomes "" rather than null, so readers of this path
            // need not check for null.
            this.rightNames = rights != null ? joinRightNames() : "";
            this.strength = rightsNode.strength;
            this.passValue = rightsNode.passValue;
        }
    }

    /**
     * Joins item names with commas and puts no comma before the first one. For example, items
     * named A and B give "A,B", and a single item gives just its name.
     */
    private String joinRightNames() {
        StringBuilder result = new StringBuilder();
        int i = 0;
        for (RightsNode.RightItem rightItem : rights) {
            if (i++ != 0) {
                result.append(",");
            }
            result.append(rightItem.name);
        }
        return result.toString();
    }

    /**
     * This is true only when passValue is exactly "all". A null passValue gives false.
     */
    public boolean isAllPass() {
        return "all".equals(passValue);
    }
}
