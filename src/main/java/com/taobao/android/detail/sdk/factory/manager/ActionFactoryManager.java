package com.taobao.android.detail.sdk.factory.manager;

import android.util.Pair;

import com.taobao.android.detail.datasdk.model.datamodel.node.NodeBundle;
import com.taobao.android.detail.datasdk.model.datamodel.template.ActionModel;
import com.taobao.android.trade.event.Event;

import java.util.ArrayList;

import app.support.ActionFactory;
import app.support.DefaultActionFactory;

/**
 * Singleton that turns an ActionModel plus a NodeBundle into an Event by asking the registered
 * ActionFactory instances in priority order.
 */
public class ActionFactoryManager extends AbsFactoryManager<ActionFactory> {

    /**
     * Kept sorted by addSorted; registerFactory is the only method that adds to it.
     */
    private ArrayList<Pair<Integer, ActionFactory>> factories = new ArrayList<>();

    private ActionFactoryManager() {
    }

    public static ActionFactoryManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder {
        private static final ActionFactoryManager INSTANCE = new ActionFactoryManager();
    }


    /**
     * addSorted clamps the priority and drops duplicates. A factory registered above priority 5 is
     * tried before the default, and so is a factory at priority 5 registered after it.
     */
    public void registerFactory(ActionFactory actionFactory, int priority) {
        addSorted(actionFactory, priority, factories);
    }


    /**
     * Scans from the last index, so the highest priority is tried first. The first non-null event wins,
     * and the result is null when no factory produces one.
     */
    public Event createEvent(ActionModel actionModel, NodeBundle bundle) {
        for (int i = factories.size() - 1; i >= 0; i--) {
            Pair<Integer, ActionFactory> pair = factories.get(i);
            Event event = pair.second.createEvent(actionModel, bundle);
            if (event != null) {
                return event;
            }
        }
        return null;
    }

    static {
        // Runs once during class initialization. The getInstance call inside register initializes
        // the holder, so the DefaultActionFactory is already in the list before the first outside
        // call to getInstance returns.
        register();
    }

    private static void register() {
        ActionFactoryManager manager = ActionFactoryManager.getInstance();

        //默认
        manager.registerFactory(new DefaultActionFactory(), NORM_PRIORITY);
    }
}
