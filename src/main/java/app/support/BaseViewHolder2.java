/*
 * Keeps the context and root view that a view-backed helper is built on, and gives subclasses
 * typed view lookup under that root plus the context as an Activity.
 */
package app.support;

import android.app.Activity;
import android.content.Context;
import android.view.View;

public abstract class BaseViewHolder2 {
    private Context context;
    private View rootView;
    public BaseViewHolder2(Context context, View rootView) {
        this.context = context;
        this.rootView = rootView;
    }

    public <T extends View> T findView(int resId) {
        return rootView.findViewById(resId);
    }

    public Context getContext() {
        return context;
    }

    public View getRootView() {
        return rootView;
    }

    /**
     * Throws ClassCastException when the context is not an Activity.
     */
    public Activity getActivity() {
        return (Activity) context;
    }
}
