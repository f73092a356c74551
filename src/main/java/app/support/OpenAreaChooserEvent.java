package app.support;

import com.alibaba.fastjson.JSONObject;

/**
 * The detail page's "openAddress" action: opens the chooser of the delivery area, with the
 * action's parameters.
 */
public class OpenAreaChooserEvent extends BaseDetailModel {

    public JSONObject params;

    public OpenAreaChooserEvent(JSONObject params) {
        this.params = params;
    }

    @Override
    public Object getParam() {
        return params;
    }
}
