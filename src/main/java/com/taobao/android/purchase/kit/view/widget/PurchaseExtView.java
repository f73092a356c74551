/*
 * Base for views that display a PurchaseComponent. Each constructor calls makeView, so subclasses
 * build their children before their own constructor bodies and field initializers run.
 * bindComponent stores the component in the protected field and then calls bindData to fill the
 * views.
 */
package com.taobao.android.purchase.kit.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.taobao.wireless.trade.mbuy.sdk.co.PurchaseComponent;

public abstract class PurchaseExtView extends LinearLayout {

    protected PurchaseComponent component;
    protected Context context;

    public PurchaseExtView(Context context) {
        super(context);
        this.context = context;
        makeView();
    }

    public PurchaseExtView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        makeView();
    }

    public PurchaseExtView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        makeView();
    }

    public void bindComponent(PurchaseComponent component) {
        this.component = component;
        bindData();
    }

    protected abstract View makeView();

    /**
     * Called by bindComponent after component is set, so implementations can read it.
     */
    protected abstract void bindData();

}
