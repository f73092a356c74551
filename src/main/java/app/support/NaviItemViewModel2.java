package app.support;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.detail.datasdk.model.datamodel.node.NodeBundle;
import com.taobao.android.detail.datasdk.model.datamodel.template.ComponentModel;
import com.taobao.android.detail.sdk.vmodel.widget.WidgetViewModel;

/**
 * An item of the detail page's navigation bar: its label (an icon-font glyph), its share of the
 * bar's width and its place ("left", "center", "right" or "custom"), from the component's mapping.
 */
public class NaviItemViewModel2 extends WidgetViewModel {
    public String label;
    public double widthRatio;
    public String position;

    public NaviItemViewModel2(ComponentModel component, NodeBundle nodeBundle) {
        super(component, nodeBundle);
        JSONObject mapping = component == null ? null : component.mapping;
        if (mapping != null) {
            label = mapping.getString("label");
            widthRatio = mapping.getDoubleValue("widthRatio");
            position = mapping.getString("position");
        }
    }

    @Override
    public int getViewModelType() {
        return ModuleTypes.T_NAVI_BAR;
    }
}
