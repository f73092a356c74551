/*
 * Handles an action event on the main thread by looking up an action model by the event's key,
 * resolving each of its parameter values against the current node data, and posting the event
 * built from that model to the activity's dispatcher. The protocol manager comes from the
 * component of the first main view model, and a null at any step on that path makes the handler
 * report failure. An unknown action key or a null built event still counts as success, so a
 * missing protocol manager is the only failure.
 */
package app.support;

import com.taobao.android.detail.core.detail.activity.DetailCoreActivity;
import com.taobao.android.detail.datasdk.model.datamodel.node.NodeBundle;
import com.taobao.android.detail.datasdk.model.datamodel.template.ActionModel;
import com.taobao.android.detail.datasdk.model.viewmodel.main.MainViewModel2;
import com.taobao.android.trade.event.Event;
import com.taobao.android.trade.event.Event2;
import com.taobao.android.trade.event.EventCenter;
import com.taobao.android.trade.event.EventDispatcher;
import com.taobao.android.trade.event.EventOutcome;
import com.taobao.android.trade.event.ThreadMode;

import java.util.Map;

public class ActionEventHandler implements Event2 {

    private DetailCoreActivity activity;

    @Override
    public ThreadMode getThreadMode() {
        return ThreadMode.MainThread;
    }

    @Override
    public EventOutcome handleEvent(Event event) {
        return handleAction((ActionEvent) event);
    }

    public ActionEventHandler(DetailCoreActivity activity) {
        this.activity = activity;
    }

    /**
     * The parameter map held by the returned action model is rewritten in place, so the resolved
     * values stay in that model after this call returns.
     */
    public EventOutcome handleAction(ActionEvent actionEvent) {
        ActionProtocolManager protocolManager = findProtocolManager();
        NodeBundle node = this.activity.getDetailModel().detailData.nodes;
        if (protocolManager == null) {
            return EventOutcome.FAILURE;
        }

        ActionModel actionModel = protocolManager.getAction(actionEvent.getActionKey());
        if (actionModel != null && actionModel.params != null) {
            for (Map.Entry<String, Object> temp : actionModel.params.entrySet()) {
                Object value = temp.getValue();
                // Each value goes through the resolver with the node data as context.
                // Map.Entry.setValue then replaces it inside the map while the loop runs, which
                // changes no keys and so does not disturb the iteration.
                value = ValueResolver.resolve(node.getData(), value);
                temp.setValue(value);
            }
        }
        if (actionModel != null) {
            Event event = ActionEventFactory2.createEvent(activity, actionModel, node, null, null);
            if (event != null) {
                EventDispatcher dispatcher = EventCenter.getDispatcher(this.activity);
                dispatcher.post(event);
            }
        }

        return EventOutcome.SUCCESS;
    }

    /**
     * Walks from the detail model to the main data holder, its data group, the first view model
     * and that model's component, and returns null at the first missing link. Only index 0 of the
     * view model list is consulted.
     */
    private ActionProtocolManager findProtocolManager() {
        MainDataHolder holder = this.activity.getDetailModel().mainData;
        if (holder == null) {
            return null;
        }

        MainDataGroup group = holder.dataGroup;
        if (group == null || group.viewModels == null || group.viewModels.isEmpty()) {
            return null;
        }

        MainViewModel2 viewModel = group.viewModels.get(0);
        if (viewModel.component == null) {
            return null;
        }

        return viewModel.component.getProtocolManager();
    }
}
