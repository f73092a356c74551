package app.support;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the mini-app title bars (kit/widget): a row holding the bar's actions, each shown by its view, which
 * the actions look up by type and move.
 */
public class BaseTitleBar extends LinearLayout implements TitleBarActionProvider {
    protected final List<BaseAction> actions = new ArrayList<>();

    public BaseTitleBar(Context context) {
        super(context);
    }

    /** The first action of the given type, or null. */
    @Override
    public <T> T getAction(Class<T> clazz) {
        for (BaseAction action : actions) {
            if (clazz.isInstance(action)) {
                return clazz.cast(action);
            }
        }
        return null;
    }

    public void removeAction(BaseAction action) {
        if (actions.remove(action)) {
            View view = action.getView(getContext());
            if (view != null && view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
        }
    }

    /** Adds the action's view at the index (at the end when the bar holds fewer views). */
    public void addCenterAction(BaseAction action, int index) {
        actions.add(action);
        View view = action.getView(getContext());
        if (view != null) {
            addView(view, Math.min(index, getChildCount()));
        }
    }
}
