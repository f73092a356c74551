package com.taobao.android.detail.sdk.vmodel.desc;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.detail.datasdk.model.datamodel.template.ActionModel;
import com.taobao.android.detail.datasdk.model.datamodel.template.ComponentModel;
import com.taobao.android.detail.sdk.factory.manager.ActionFactoryManager;
import com.taobao.android.trade.event.Event;

import java.util.ArrayList;
import java.util.List;

/**
 * A description component's view model: its template component, its child components, and the data it
 * reads (each model reads it under one of the two names applyJson/parseData and tells under one of
 * isInvalid/isEmpty whether it has nothing to show).
 */
public abstract class BaseViewModel {
    public ComponentModel component;
    public List<BaseViewModel> children = new ArrayList<>();
    /** The events of the component's actions, which the holder binds to its view or posts on exposure. */
    public List<Event> events = new ArrayList<>();
    /** Set once the exposure event has been posted. */
    public boolean exposed;

    public BaseViewModel(ComponentModel componentModel) {
        this.component = componentModel;
        if (componentModel == null) {
            return;
        }
        for (ActionModel action : componentModel.actionModelList) {
            Event event = ActionFactoryManager.getInstance().createEvent(action, null);
            if (event != null) {
                events.add(event);
            }
        }
    }

    public void applyJson(JSONObject json) {
    }

    public void parseData(JSONObject data) {
    }

    public boolean isInvalid() {
        return false;
    }

    public boolean isEmpty() {
        return false;
    }

    public ComponentExtra getExtra() {
        return null;
    }

    /** The type code the description holder factory picks the holder by (350xx). */
    public abstract int getViewModelType();
}
