package com.taobao.android.detail.sdk.vmodel.main;

import com.taobao.android.detail.datasdk.model.datamodel.node.NodeBundle;
import com.taobao.android.detail.datasdk.model.datamodel.template.ComponentModel;

/**
 * The SKU selection row (type 30012): its title ("title", "选择 颜色分类 尺码" by default) and subtitle,
 * and how the SKU panel opens from it: add to cart only ("addCartOnly"), confirm only ("confirmOnly"),
 * gradient buttons ("needOpenGradient"), the custom buy background ("useCustomBuyBackground").
 */
public class SkuSelectionViewModel extends MainViewModel {
    public String title;
    public String subtitle;
    public boolean addCartOnly;
    public boolean confirmOnly;
    public boolean needOpenGradient;
    public boolean useCustomBuyBackground;

    public SkuSelectionViewModel(ComponentModel component, NodeBundle nodeBundle) {
        super(component, nodeBundle);
        title = mapping().containsKey("title") ? mapping().getString("title") : "选择 颜色分类 尺码";
        subtitle = mapping().getString("subtitle");
        addCartOnly = mapping().getBooleanValue("addCartOnly");
        confirmOnly = mapping().getBooleanValue("confirmOnly");
        needOpenGradient = mapping().getBooleanValue("needOpenGradient");
        useCustomBuyBackground = mapping().getBooleanValue("useCustomBuyBackground");
    }

    @Override
    public int getViewModelType() {
        return 30012;
    }
}
