/*
 * Looks up a component's action by type with a linear scan of the list it was given.
 */
package app.support;

import com.taobao.android.detail.datasdk.model.datamodel.template.ActionModel;

import java.util.List;

/**
 * A component's actions, found by their key (the action's type).
 */
public class ActionProtocolManager {
    private final List<ActionModel> actions;

    public ActionProtocolManager(List<ActionModel> actions) {
        this.actions = actions;
    }

    public ActionModel getAction(String key) {
        // A missing list or key gives null. When types repeat, the first in list order wins.
        if (actions == null || key == null) {
            return null;
        }
        for (ActionModel action : actions) {
            if (key.equals(action.type)) {
                return action;
            }
        }
        return null;
    }
}
