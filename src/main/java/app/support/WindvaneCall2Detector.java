/*
 * Keys windvane call2 requests by the bridge name passed as the first string parameter.
 */
package app.support;

import android.text.TextUtils;

import com.taobao.wopccore.common.ApiType;

public class WindvaneCall2Detector implements KeyedItem {
    @Override
    public void save(Object o) {
        return;
    }

    @Override
    public String keyOf(Object o) {
        return getBridgeName((WeexModuleAuthContext) o);
    }

    public String getBridgeName(WeexModuleAuthContext ctx) {
        if (ctx != null && ctx.params != null) {
            String name = ctx.params.getString(0);
            // An empty name gives null and leaves apiType unchanged. Otherwise, keyOf also marks
            // the context as JSBRIDGE.
            if (TextUtils.isEmpty(name)) {
                return null;
            }
            ctx.apiType = ApiType.JSBRIDGE;
            return  name;
        }
        return null;
    }
}
