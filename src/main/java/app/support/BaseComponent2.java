package app.support;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.wireless.trade.mbuy.sdk.co.Component;

/**
 * View holder of one order component (purchase kit rows): makes its view once, then binds each
 * component handed to it.
 */
public abstract class BaseComponent2 {

    protected Context context;

    protected View view;

    /** The component bound last; click events carry it. */
    public Component data;

    public BaseComponent2(Context context) {
        this.context = context;
    }

    protected abstract View createView();

    protected abstract void bindData();

    public View makeView(ViewGroup parent) {
        view = createView();
        return view;
    }

    /** Shows the holder's view (made once) in the given place, when it can hold views. */
    public void bindView(View container) {
        if (container instanceof ViewGroup) {
            if (view == null) {
                makeView((ViewGroup) container);
            }
            ((ViewGroup) container).addView(view);
        }
    }

    public void bindData(Component component) {
        data = component;
        bindData();
    }
}
