package app.support;

import com.alibaba.fastjson.JSONObject;

/**
 * The detail page's "open_desc" action: opens the item's description, with the action's parameters.
 */
public class OpenDescEvent extends DefaultActionEvent {

    public OpenDescEvent(JSONObject params) {
        super(params);
    }
}
