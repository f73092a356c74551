package app.support;

import com.alibaba.fastjson.JSONObject;

/**
 * The detail page's "open_rate" action: opens the item's rates, with the action's parameters.
 */
public class OpenRateEvent extends BaseDetailModel {

    public JSONObject params;

    public OpenRateEvent(JSONObject params) {
        this.params = params;
    }

    @Override
    public Object getParam() {
        return params;
    }
}
