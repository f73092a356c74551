/*
 * Keys windvane call requests as class, a dot, then method, both read from the first parameter
 * object. It also marks the context as JSBRIDGE.
 */
package app.support;

import com.alibaba.fastjson.JSONObject;
import com.taobao.wopccore.common.ApiType;

public class WindvaneCallDetector implements KeyedItem {
    @Override
    public void save(Object o) {
        return;
    }

    @Override
    public String keyOf(Object o) {
        return getClassMethodName((WeexModuleAuthContext) o);
    }

    public String getClassMethodName(WeexModuleAuthContext ctx) {
        String method = null;
        if (ctx != null && ctx.params != null) {
            JSONObject jsonObject = ctx.params.getJSONObject(0);
            if (jsonObject == null) {
                return null;
            }
            // Missing fields are joined as the text null, so an object with only class A gives
            // A.null. A missing object gives a null key instead.
            String clazz = jsonObject.getString("class");
            String action = jsonObject.getString("method");
            ctx.apiType = ApiType.JSBRIDGE;
            return  clazz + "." + action;
        }
        return method;
    }
}
