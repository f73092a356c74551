package app.support;

import com.alibaba.fastjson.JSONObject;

/**
 * The detail page's "update_item" action: shows the page again for the item the parameters name.
 */
public class UpdateItemEvent extends BaseDetailModel {

    public JSONObject params;

    public UpdateItemEvent(JSONObject params) {
        this.params = params;
    }

    @Override
    public Object getParam() {
        return params;
    }
}
