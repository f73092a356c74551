package com.taobao.tao.sku.view.maccolor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.taobao.android.detail.datasdk.model.datamodel.node.SkuBaseNode;
import com.taobao.tao.sku.widget.maccolor.MacColorSelectTitleBar;

/**
 * The colour picker's logic: taps on the title, a colour and the filter go to the page; the bottom
 * bar's confirm gives the chosen colour back to the SKU panel as its "propValueId" (pid:vid).
 */
public class ColorSelectPresenter implements MacColorSelectTitleBar.TitleBarClickListener,
        ColorSelectAdapter.ColorItemClickListener, BottomBarView.BottomBarListener,
        MacColorFilterFragment.VisibilityChangedListener {

    private final ColorSelectCallback callback;
    private final String propertyPid;

    public ColorSelectPresenter(ColorSelectCallback callback, String propertyPid) {
        this.callback = callback;
        this.propertyPid = propertyPid;
    }

    @Override
    public void onTitleClick() {
        callback.handleTitleClick();
    }

    @Override
    public void onColorItemClick(View view, int position, SkuBaseNode.SkuPropertyValue value) {
        callback.handleColorItemClick(view, position, value);
        value.hasChecked = true;
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        callback.handleColorFilterVisibilityChanged(visible);
    }

    @Override
    public void onConfirm(SkuBaseNode.SkuPropertyValue value) {
        Context context = callback.getContext();
        if (!(context instanceof Activity) || value == null) {
            return;
        }
        Activity activity = (Activity) context;
        activity.setResult(Activity.RESULT_OK, new Intent().putExtra("propValueId", propertyPid + ":" + value.vid));
        activity.finish();
    }
}
