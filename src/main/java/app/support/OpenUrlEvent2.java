package app.support;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.detail.sdk.event.basic.LinkEvent;

/**
 * The detail SDK's open-URL event (LinkEvent), under the name the division title takes.
 */
public class OpenUrlEvent2 extends LinkEvent {

    public OpenUrlEvent2(String url) {
        super(url);
    }

    /** The "open_url" action's url, with its urlParams appended. */
    public OpenUrlEvent2(JSONObject params) {
        super(params);
    }
}
