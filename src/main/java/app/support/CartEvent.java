package app.support;

import android.app.Activity;

import com.alibaba.android.alicart.core.CartPresenter;
import com.taobao.android.ultron.common.model.IDMComponent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * An event on the cart page's bus: its name (the event type), the component it comes from, the
 * area of that component, its data and parameters, and the presenter whose bus made it.
 */
public class CartEvent {

    private final CartPresenter presenter;
    private String name;
    private IDMComponent component;
    private String triggerArea;
    private Object extraData;
    private final Map<String, Object> params = new HashMap<>();
    private final List<Rollback> rollbacks = new ArrayList<>();

    public CartEvent(CartPresenter presenter) {
        this.presenter = presenter;
    }

    public CartPresenter getPresenter() {
        return presenter;
    }

    public void setName(String name) {
        this.name = name;
    }

    public CartEvent setEventType(String type) {
        this.name = type;
        return this;
    }

    public String getName() {
        return name;
    }

    public CartEvent setComponent(IDMComponent component) {
        this.component = component;
        return this;
    }

    public IDMComponent getComponent() {
        return component;
    }

    public void setTriggerArea(String triggerArea) {
        this.triggerArea = triggerArea;
    }

    public String getTriggerArea() {
        return triggerArea;
    }

    public void setExtraData(Object extraData) {
        this.extraData = extraData;
    }

    public Object getExtraData() {
        return extraData;
    }

    public void putParam(String key, Object value) {
        params.put(key, value);
    }

    public CartEvent putExtraParam(String key, Object value) {
        params.put(key, value);
        return this;
    }

    public Object getParam(String key) {
        return params.get(key);
    }

    /** Keeps a step that undoes what handling this event changed, should the page's answer fail. */
    public void addRollback(Rollback rollback) {
        rollbacks.add(rollback);
    }

    /** The page the event was raised on. */
    public Activity getActivity() {
        return presenter.getActivity();
    }

    public CartEvent a(String type) {
        return setEventType(type);
    }

    public CartEvent a(IDMComponent component) {
        return setComponent(component);
    }

    /** Sets the component event (type and fields) the event carries. */
    public CartEvent a(com.taobao.android.ultron.common.model.b bizEvent) {
        setExtraData(bizEvent);
        return this;
    }

    public CartEvent a(String key, Object value) {
        return putExtraParam(key, value);
    }
}
