/*
 * Chains action event factories, each registered with a level, and returns the first non-null
 * event any of them produces. Because the list is walked from its end, the factory placed last can
 * answer an action type before earlier ones do. Placement within the list is done by the inherited
 * addByPriority.
 */
package app.support;

import android.util.Pair;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.detail.datasdk.factory.manager.BaseFactoryManager;
import com.taobao.android.detail.datasdk.model.datamodel.node.NodeBundle;
import com.taobao.android.detail.datasdk.model.datamodel.template.ActionModel;
import com.taobao.android.trade.event.Event;

import java.util.ArrayList;
import java.util.Map;

public class ActionEventManager extends BaseFactoryManager {
    /**
     * Each pair holds a level and a factory; their order in the list is set by addByPriority.
     */
    private ArrayList<Pair<Integer, ActionEventFactory3>> handlers = new ArrayList<>();

    public void addHandler(ActionEventFactory3 factory, int level) {
        addByPriority(factory, level, handlers);
    }


    @Override
    public Event createEvent(ActionModel actionModel, NodeBundle dataNode, JSONObject extras, Map<String, Object> context) {
        // handlers at the end of the list are asked first
        for (int i = handlers.size() - 1; i >= 0; i--) {
            // Every handler gets the same four arguments unchanged. Null comes back when the list
            // is empty or no handler matches.
            Event event = handlers.get(i).second.createEvent(actionModel, dataNode, extras, context);
            if (event != null) {
                return event;
            }
        }
        return null;
    }

}
