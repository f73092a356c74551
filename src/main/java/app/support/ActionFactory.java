package app.support;

import com.taobao.android.detail.datasdk.model.datamodel.node.NodeBundle;
import com.taobao.android.detail.datasdk.model.datamodel.template.ActionModel;
import com.taobao.android.trade.event.Event;

/**
 * Makes the event a component's action stands for; null when it does not know the action.
 */
public interface ActionFactory {
    Event createEvent(ActionModel actionModel, NodeBundle bundle);
}
