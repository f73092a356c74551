package app.support;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.detail.datasdk.model.datamodel.node.NodeBundle;
import com.taobao.android.detail.datasdk.model.datamodel.template.ActionModel;

import java.util.Map;

/**
 * Asks the detail page to hand a target and its data (the action's params) to the page's target handler.
 */
public class OpenTargetEvent extends BaseDetailModel {
    public ActionModel actionModel;

    public OpenTargetEvent(ActionModel actionModel) {
        this.actionModel = actionModel;
    }

    /** The "postMessage" action: the target is the action's; the page data and extras go with none. */
    public OpenTargetEvent(ActionModel actionModel, NodeBundle dataNode, JSONObject extras, Map<String, Object> context) {
        this(actionModel);
    }

    @Override
    public Object getParam() {
        return actionModel;
    }
}
