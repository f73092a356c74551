package app.support;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.wireless.trade.mbuy.sdk.co.Component;
import com.taobao.wireless.trade.mbuy.sdk.co.ComponentStatus;

/**
 * View holder of one order component (purchase kit rows): makes its view once, then binds each
 * component handed to it.
 */
public abstract class BaseComponent2 {

    protected Context context;

    protected View view;

    /** The component bound last; click events carry it. */
    public Component component;

    /** The component being bound, as the rows read it. */
    protected Component model;

    public BaseComponent2(Context context) {
        this.context = context;
    }

    protected abstract View createView();

    protected abstract void bindData();

    public View createView(Object parent) {
        view = createView();
        return view;
    }

    /** Shows the holder's view (made once) in the given place, when it can hold views. */
    public void bindView(View container) {
        if (container instanceof ViewGroup) {
            if (view == null) {
                createView(container);
            }
            ((ViewGroup) container).addView(view);
        }
    }

    public void bindData(Component component) {
        this.component = component;
        this.model = component;
        bindData();
    }

    /** A component the page shows but the buyer may not change is disabled. */
    public boolean isEnabled() {
        return component != null && component.getStatus() != ComponentStatus.DISABLE;
    }

    /** Whether a tap on the row leads anywhere; rows with nothing more to show say no. */
    public boolean isAvailable() {
        return isEnabled();
    }

    /** Shows the row enabled or not as its component's status says. */
    public void refreshState() {
        if (view != null) {
            view.setEnabled(isEnabled());
        }
    }
}
