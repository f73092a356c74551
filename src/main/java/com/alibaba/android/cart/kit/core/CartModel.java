/*
 * Keeps the cart's current component list and its edit settings, and carries saved per-component
 * state from an old list over to a rebuilt one. restoreComponents asks every SavableComponent in
 * the old list for a Bundle under its key, then gives each matching component in the new list the
 * Bundle saved under the same key. While editing is enabled, it also switches editable
 * EditModeListener components to EDIT_ALL. filterComponents returns its input as is, the
 * applyEditMode overloads set the editors' mode from editConfig, and countItems counts item
 * wrappers.
 */
package com.alibaba.android.cart.kit.core;

import android.os.Bundle;

import com.taobao.wireless.trade.mcart.sdk.co.Component;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.support.ActionBarComponent;
import app.support.ChargeComponent;
import app.support.ItemComponentWrapper;

public class CartModel {
    public List<Component> components;

    public EngineState editConfig;
    public ActionBarComponent itemEditor;
    public ChargeComponent groupEditor;
    public List<Component> selectedComponents;

    public List<Component> restoreComponents(List<Component> newComponents) {
        // Restoring runs only when the old list is non-empty and not equal to the new one;
        // otherwise newComponents comes back untouched. When it runs, newComponents must be
        // non-null. The components field is not reassigned here.
        if (components != null && components.size() > 0 && !components.equals(newComponents)) {
            //尝试saveInfo
            Map<String, Bundle> stateData = new HashMap<String, Bundle>();
            for (Component component : components) {
                if (component instanceof SavableComponent) {
                    SavableComponent savableComponent = ((SavableComponent) component);
                    // If two old components share a key, the later one's Bundle overwrites the
                    // earlier one.
                    stateData.put(savableComponent.getKey(), savableComponent.saveState());
                }
            }

            //进行重新映射
            for (Component component : newComponents) {
                if (component instanceof SavableComponent) {
                    SavableComponent savableComponent = ((SavableComponent) component);
                    // A new component whose key was never saved gets null from the map, so
                    // restoreState must accept null.
                    savableComponent.restoreState(stateData.get(savableComponent.getKey()));
                }

                // Edit mode reaches only editable listeners, and only while editConfig.isEnabled
                // is true.
                if (component instanceof EditModeListener && editConfig.isEnabled) {
                    if (component.isEditable()) {
                        ((EditModeListener) component).onEditModeChanged(EditMode.EDIT_ALL);
                    }
                }
            }
        }

        return newComponents;
    }

    /**
     * 对组件进行过滤的扩展点，默认原样返回
     */
    public List<Component> filterComponents(List<Component> components) {
        return components;
    }

    public ActionBarComponent applyEditMode(ActionBarComponent container) {
        // The item editor gets EDIT_ALL when editing is on and NON when it is off.
        container.setEditMode(editConfig.isEnabled ? EditMode.EDIT_ALL : EditMode.NON);
        return container;
    }

    public ChargeComponent applyEditMode(ChargeComponent container) {
        // The group editor gets EDIT rather than EDIT_ALL when editing is on.
        container.setEditMode(editConfig.isEnabled ? EditMode.EDIT : EditMode.NON);
        return container;
    }

    public int countItems() {
        int items = 0;
        // A null list counts as 0, and only ItemComponentWrapper instances are counted.
        if (components == null) {
            return items;
        }
        for (Component component : components) {
            if (component instanceof ItemComponentWrapper) {
                items++;
            }
        }
        return items;
    }

}
