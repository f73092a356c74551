// Stand-in for the Ultron cart SDK's component helpers (com.alibaba.android.alicart.core.utils):
// reading a field by path, the checked items, and a component's events on the cart's bus.
package com.alibaba.android.alicart.core.utils;

import com.alibaba.android.alicart.core.CartPresenter;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.ultron.common.model.IDMComponent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.support.CartEvent;
import app.support.DataModel;

public class ComponentUtils {

    /** The component's field at the path of keys, as the type, or null. */
    public static <T> T getFieldValue(IDMComponent component, Class<T> type, String... path) {
        if (component == null || component.getFields() == null) {
            return null;
        }
        JSONObject node = component.getFields();
        for (int i = 0; i < path.length - 1; i++) {
            node = node.getJSONObject(path[i]);
            if (node == null) {
                return null;
            }
        }
        return node.getObject(path[path.length - 1], type);
    }

    /** The page's select-all component (the submit bar), or null. */
    public static IDMComponent findCheckComponent(DataModel model) {
        if (model != null) {
            for (IDMComponent component : model.getComponents()) {
                if ("submit".equals(component.getTag())) {
                    return component;
                }
            }
        }
        return null;
    }

    public static List<IDMComponent> getCheckedComponents(DataModel model) {
        List<IDMComponent> checked = new ArrayList<>();
        if (model != null) {
            for (IDMComponent component : model.getComponents()) {
                if ("item".equals(component.getTag()) && component.getFields().getBooleanValue("isChecked")) {
                    checked.add(component);
                }
            }
        }
        return checked;
    }

    /** Posts the component's event with its arguments on the presenter's bus. */
    public static void sendEvent(CartPresenter presenter, String name, IDMComponent component, Map<?, ?> args) {
        CartEvent event = presenter.getEventBus().createEvent();
        event.setName(name);
        event.setComponent(component);
        if (args != null) {
            for (Map.Entry<?, ?> entry : args.entrySet()) {
                event.putParam(String.valueOf(entry.getKey()), entry.getValue());
            }
        }
        presenter.getEventBus().post(event);
    }

    /** An operation of the submit bar (checkClick, deleteClick, addFavorClick) on the bus. */
    public static void handleOperate(CartPresenter presenter, String operateKey, IDMComponent component, Map<?, ?> args) {
        sendEvent(presenter, operateKey, component, args);
    }
}
