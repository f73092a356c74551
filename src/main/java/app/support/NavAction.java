package app.support;

import com.alibaba.triver.kit.api.PageContext;

/**
 * An action of a mini-app navigation bar, as the bar removes it; the title bar actions (BaseAction) are its
 * actions.
 */
public interface NavAction {
    /** The page the action's bar is bound to. */
    void setPage(PageContext page);
}
