package app.support;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.detail.datasdk.model.datamodel.node.NodeBundle;
import com.taobao.android.detail.datasdk.model.datamodel.template.ActionModel;

import java.util.Map;

/**
 * Asks the page to open a bottom popup for a component's action (its params name the popType and css).
 */
public class OpenPopupEvent extends ComponentActionEvent {

    public OpenPopupEvent(ActionModel actionModel, NodeBundle dataNode, JSONObject extras, Map<String, Object> context) {
        super(actionModel, dataNode, extras, context);
    }
}
