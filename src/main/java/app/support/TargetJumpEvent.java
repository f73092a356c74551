/*
 * Handler that passes the target field, even when null, together with all fields to
 * d_3.K().h().o().a; without fields it does nothing.
 */
package app.support;

import com.alibaba.fastjson.JSONObject;

public class TargetJumpEvent extends com.alibaba.android.ultron.trade.event.d {
    public static final String MESSAGE = "message";

    @Override
    protected void a_(CartEvent event) {
        JSONObject fields = b().getFields();
        if (fields == null) {
            return;
        }
        String link = fields.getString("target");
        d_3.K().h().o().a(link, fields);
    }
}
