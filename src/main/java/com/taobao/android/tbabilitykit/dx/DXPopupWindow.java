/*
 * A PopupWindow that remembers the DXRuntimeContext it belongs to, with a fixed animation style
 * and dismissal on outside touch. needRefresh replaces that context and reports whether it
 * changed. showAsDropDown(anchor) applies the stored x and y offsets.
 */
package com.taobao.android.tbabilitykit.dx;

import android.view.View;
import android.widget.PopupWindow;

import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.tbabilitykit.R;

public class DXPopupWindow extends PopupWindow {
    private DXRuntimeContext runtimeContext;
    private int xOffset;
    private int yOffset;

    public DXPopupWindow(View contentView, int width, int height, boolean focusable) {
        super(contentView, width, height, focusable);
        setAnimationStyle(R.style.DxPopupWindowAnim);
        setOutsideTouchable(true);
    }

    /**
     * Compares by reference: passing a different context object stores it and returns true.
     * Passing the same context twice gives true on the first call and false on the second.
     */
    public boolean needRefresh(DXRuntimeContext renderContext) {
        if (this.runtimeContext != renderContext) {
            setRuntimeContext(renderContext);
            return true;
        }
        return false;
    }

    public void setRuntimeContext(DXRuntimeContext renderContext) {
        this.runtimeContext = renderContext;
    }

    public DXRuntimeContext getDXRuntimeContext() {
        return runtimeContext;
    }

    @Override
    public void showAsDropDown(View anchor) {
        // Both offsets are 0 until setXOffset or setYOffset is called.
        super.showAsDropDown(anchor, xOffset, yOffset);
    }

    public void setXOffset(int xOffset) {
        this.xOffset = xOffset;
    }

    public void setYOffset(int yOffset) {
        this.yOffset = yOffset;
    }
}
