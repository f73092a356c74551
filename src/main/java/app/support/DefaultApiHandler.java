/*
 * Fallback handler that keys a request as apiName.methodName and leaves its parameters unchanged.
 */
package app.support;

import android.text.TextUtils;

public class DefaultApiHandler implements KeyedItem {
    /**
     * state must be an H5ApiRequest or null; any other type fails the cast.
     */
    @Override
    public String keyOf(Object state) {
        return apiNameOf((com.taobao.wopccore.wopcsdk.h5.H5ApiRequest) state);
    }

    /**
     * Default calls get no parameter rewriting.
     */
    @Override
    public void save(Object state) {

    }

    public String apiNameOf(com.taobao.wopccore.wopcsdk.h5.H5ApiRequest request) {
        if (request != null && !TextUtils.isEmpty(request.api.apiName)
                && !TextUtils.isEmpty(request.api.methodName)) {
            return request.api.apiName + "." + request.api.methodName;
        }
        return null;
    }
}
