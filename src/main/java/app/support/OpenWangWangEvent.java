package app.support;

import com.alibaba.fastjson.JSONObject;

/**
 * The detail page's "open_ww" action: opens the chat with the seller, with the action's parameters.
 */
public class OpenWangWangEvent extends BaseDetailModel {

    public JSONObject params;

    public OpenWangWangEvent(JSONObject params) {
        this.params = params;
    }

    @Override
    public Object getParam() {
        return params;
    }
}
