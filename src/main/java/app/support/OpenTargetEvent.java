package app.support;

import com.taobao.android.detail.datasdk.model.datamodel.template.ActionModel;

/**
 * Asks the detail page to hand a target and its data (the action's params) to the page's target handler.
 */
public class OpenTargetEvent extends BaseDetailModel {
    public ActionModel actionModel;

    public OpenTargetEvent(ActionModel actionModel) {
        this.actionModel = actionModel;
    }

    @Override
    public Object getParam() {
        return actionModel;
    }
}
