/*
 * Pulls a url and a nested params object out of an action's JSON. Missing entries become "" and an
 * empty JSON object, so the fields are not left null.
 */
package app.support;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

public class UrlParamEvent extends ParamEventBase {

    public String url;
    public JSONObject params;

    public UrlParamEvent(JSONObject param) {
        if (!TextUtils.isEmpty(param.getString("url"))) {
            this.url = param.getString("url");
        } else {
            this.url = "";
        }

        // The entry is first checked in its string form and then read as a JSON object.
        if (!TextUtils.isEmpty(param.getString("params"))) {
            this.params = param.getJSONObject("params");
        } else {
            params = new JSONObject();
        }
    }

    /**
     * Returns null; the data is read from the public url and params fields.
     */
    @Override
    public Object getParam() {
        return null;
    }
}
