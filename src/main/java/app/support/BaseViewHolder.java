/*
 * Base for holders that create their own view and either return it or mount it inside a given
 * container; bindData stores a data object and lets the subclass render it in onBind.
 */
package app.support;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseViewHolder {
    public Object data;
    public Context context;
    public View view;

    public BaseViewHolder(Context context) {
        this.context = context;
    }

    protected abstract void onBind();

    protected abstract View createView();

    /**
     * With a ViewGroup v, the new view is added to it at full size and v itself becomes view and
     * the return value; with null or a non-group v, the new view alone is returned.
     */
    public View attachTo(View v) {
        view = createView();

        if (v != null && v instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) v;

            // Keeps the created view from being added to itself.
            if (vg != view) {
                ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                );
                vg.addView(view, lp);
                view = vg;
            }
        }

        return view;
    }

    public boolean bindData(Object data) {
        this.data = data;
        onBind();
        // Always reports success.
        return true;
    }
}
