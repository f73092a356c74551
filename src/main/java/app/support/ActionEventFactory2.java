/*
 * Turns a component's action into an event by handing it to the shared ActionFactoryManager. The
 * NodeData overload unwraps its node bundle and calls the NodeBundle overload.
 */
package app.support;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.detail.datasdk.model.datamodel.node.NodeBundle;
import com.taobao.android.detail.datasdk.model.datamodel.node.NodeData;
import com.taobao.android.detail.datasdk.model.datamodel.template.ActionModel;
import com.taobao.android.detail.sdk.factory.manager.ActionFactoryManager;
import com.taobao.android.trade.event.Event;

import java.util.Map;

/**
 * Makes the event of a component's action through the SDK's registered action factories.
 */
public class ActionEventFactory2 {
    public static Event createEvent(Context context, ActionModel actionModel, NodeData node, JSONObject extras, Map<String, Object> params) {
        // A null node passes on a null bundle rather than failing.
        return createEvent(context, actionModel, node == null ? null : node.nodeBundle, extras, params);
    }

    public static Event createEvent(Context context, ActionModel actionModel, NodeBundle node, JSONObject extras, Map<String, Object> params) {
        // Without an action there is nothing to build, so null returns before the manager is
        // asked. Context, extras and params never reach the manager.
        if (actionModel == null) {
            return null;
        }
        return ActionFactoryManager.getInstance().createEvent(actionModel, node);
    }
}
