package app.support;

import com.alibaba.fastjson.JSONObject;

/**
 * The detail page's "user_track" action with its tracking data: the action's parameters and the
 * data they are read against (the page's data, or the caller's extras).
 */
public class OpenUrlEvent3 extends DefaultActionEvent {

    public final JSONObject trackData;

    public OpenUrlEvent3(JSONObject params, JSONObject trackData) {
        super(params);
        this.trackData = trackData;
    }
}
