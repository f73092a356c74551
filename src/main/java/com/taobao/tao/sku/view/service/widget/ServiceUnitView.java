/*
 * Abstract base for one selectable service row laid out as a RelativeLayout. Subclasses bind a
 * ServiceUnitData item through displayData, keep their own checked, selectable and free flags, and
 * restyle themselves from those flags. getServiceId returns the id taken from the bound data.
 */
package com.taobao.tao.sku.view.service.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import tb.ServiceUnitData;

public abstract class ServiceUnitView extends RelativeLayout {

    public ServiceUnitView(Context context) {
        super(context);
    }

    public ServiceUnitView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ServiceUnitView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public abstract boolean isCanSelect();

    public abstract void setCanSelect(boolean canSelect);

    public abstract boolean isChecked();

    public abstract void setChecked(boolean isChecked);

    public abstract boolean isFree();

    public abstract void setFree(boolean isFree);

    public abstract void loadColorStyle();

    public abstract String getServiceId();
    public abstract void displayData(ServiceUnitData data);
}
