/*
 * Declares a factory that builds an Event from an action model, a node bundle, a JSON object and a
 * map of extra values.
 */
package app.support;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.detail.datasdk.model.datamodel.node.NodeBundle;
import com.taobao.android.detail.datasdk.model.datamodel.template.ActionModel;
import com.taobao.android.trade.event.Event;

import java.util.Map;

public interface ActionEventFactory3 {
    public Event createEvent(ActionModel actionModel, NodeBundle dataNode, JSONObject jsonObject, Map<String, Object> map);
}
