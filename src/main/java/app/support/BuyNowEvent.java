package app.support;

import com.alibaba.fastjson.JSONObject;

/**
 * The "buy_now" action of the detail page: the action's args and extras for the buy that follows.
 */
public class BuyNowEvent extends BaseDetailModel {

    private JSONObject args;
    private JSONObject extras;

    /**
     * A null params object leaves both args and extras null.
     */
    public BuyNowEvent(JSONObject params) {
        if (params != null) {
            args = params.getJSONObject("args");
            extras = params.getJSONObject("extras");
        }
    }

    public JSONObject getArgs() {
        return args;
    }

    public JSONObject getExtras() {
        return extras;
    }
}
