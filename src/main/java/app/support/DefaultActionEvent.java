package app.support;

import java.util.Map;

/**
 * The detail page's default action: its parameters (e.g. trackPage and tracking args) for the
 * page's default action handler.
 */
public class DefaultActionEvent extends BaseDetailModel {

    public Map<String, ?> params;

    public DefaultActionEvent(Map<String, ?> params) {
        this.params = params;
    }

    @Override
    public Object getParam() {
        return params;
    }
}
