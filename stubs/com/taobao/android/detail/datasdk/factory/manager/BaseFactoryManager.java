// Stand-in for the detail SDK's base factory manager (com.taobao.android.detail.datasdk.factory.manager):
// keeps factories by priority and turns a component's action into an event.
package com.taobao.android.detail.datasdk.factory.manager;

import android.util.Pair;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.detail.datasdk.model.datamodel.node.NodeBundle;
import com.taobao.android.detail.datasdk.model.datamodel.template.ActionModel;
import com.taobao.android.detail.sdk.factory.manager.AbsFactoryManager;
import com.taobao.android.trade.event.Event;

import java.util.ArrayList;
import java.util.Map;

public class BaseFactoryManager extends AbsFactoryManager<Object> {

    /** Adds the factory at its priority (1..10), the list kept ascending; a factory already in it is kept once. */
    protected <E> void addByPriority(E factory, int priority, ArrayList<Pair<Integer, E>> factories) {
        addSorted(factory, priority, factories);
    }

    /** The event of an action; a manager without event factories makes none. */
    public Event createEvent(ActionModel actionModel, NodeBundle dataNode, JSONObject extras, Map<String, Object> context) {
        return null;
    }
}
