package app.support;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.detail.datasdk.model.datamodel.node.NodeBundle;
import com.taobao.android.detail.datasdk.model.datamodel.template.ActionModel;

import java.util.Map;

/**
 * An event made from a component's action: the action, the component's data, the extras and the
 * context it came with.
 */
public abstract class ComponentActionEvent extends BaseEvent {
    public ActionModel srcData;
    public NodeBundle dataNode;
    public JSONObject srcExtra;
    public Map<String, Object> context;

    public ComponentActionEvent(ActionModel actionModel, NodeBundle dataNode, JSONObject extras, Map<String, Object> context) {
        this.srcData = actionModel;
        this.dataNode = dataNode;
        this.srcExtra = extras;
        this.context = context;
    }

    @Override
    public int getEventId() {
        return EventIdResolver.getEventId(getClass());
    }
}
