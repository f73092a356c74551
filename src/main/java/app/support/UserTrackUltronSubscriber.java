package app.support;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Tracks the components' user-track events: a click named by the event's "arg1", with the
 * event's "args" as its parameters. Tracking is off until UltronTrackSwitch turns it on.
 */
public class UserTrackUltronSubscriber extends com.alibaba.android.ultron.event.n {

    @Override
    protected void a(com.alibaba.android.ultron.event.base.d event) {
        if (!UltronTrackSwitch.a()) {
            return;
        }
        JSONObject fields = c();
        String arg1 = fields.getString("arg1");
        if (arg1 == null || arg1.length() == 0) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        JSONObject args = fields.getJSONObject("args");
        if (args != null) {
            for (Map.Entry<String, Object> entry : args.entrySet()) {
                params.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        TrackHelper.trackClick((Context) ObjectUnwrapper.unwrap(event.a()), arg1, params);
    }
}
