package com.taobao.android.detail.sdk.vmodel.main;

import com.taobao.android.detail.datasdk.model.datamodel.node.NodeBundle;
import com.taobao.android.detail.datasdk.model.datamodel.template.ComponentModel;
import com.taobao.android.detail.sdk.vmodel.widget.WidgetViewModel;

import app.support.WidgetViewModelFactory2;

import java.util.ArrayList;
import java.util.List;

/**
 * The button container module (type 47001): a centred row of the widgets' buttons, the widgets' view
 * models side by side, made from the component's children.
 */
public class ButtonContainerModel extends MainViewModel {
    public List<WidgetViewModel> children = new ArrayList<>();

    public ButtonContainerModel(ComponentModel component, NodeBundle nodeBundle) {
        super(component, nodeBundle);
        if (component != null) {
            WidgetViewModelFactory2 factory = new WidgetViewModelFactory2();
            for (ComponentModel child : component.children) {
                WidgetViewModel widget = factory.createWidgetViewModel(child, nodeBundle);
                if (widget != null) {
                    children.add(widget);
                }
            }
        }
    }

    @Override
    public int getViewModelType() {
        return 47001;
    }

    /** Shown when it has a button. */
    public boolean isValid() {
        return !children.isEmpty();
    }
}
