/*
 * The close-popup event keeps its action, component data, extras and context in
 * ComponentActionEvent, which also derives its event id from this class.
 */
package app.support;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.detail.datasdk.model.datamodel.node.NodeBundle;
import com.taobao.android.detail.datasdk.model.datamodel.template.ActionModel;

import java.util.Map;

/**
 * Asks the page to close its topmost bottom popup.
 */
public class ClosePopupEvent extends ComponentActionEvent {

    public ClosePopupEvent(ActionModel actionModel, NodeBundle dataNode, JSONObject extras, Map<String, Object> context) {
        super(actionModel, dataNode, extras, context);
    }
}
