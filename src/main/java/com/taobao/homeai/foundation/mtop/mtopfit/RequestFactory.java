/*
 * Static shortcuts onto RequestBuilder2.create, where the four-argument form also sets a
 * connection timeout that is ignored when it is 0 or less.
 */
package com.taobao.homeai.foundation.mtop.mtopfit;

import com.taobao.tao.remotebusiness.IRemoteBaseListener;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class RequestFactory {
    public static RequestBuilder2 create(IMTOPDataObject requestObject, IRemoteBaseListener listener, Class<?> dataClass, int connectionTimeout) {
        return RequestBuilder2.create(requestObject, listener, dataClass).setConnectionTimeout(connectionTimeout);
    }

    public static RequestBuilder2 create(IMTOPDataObject requestObject, IRemoteBaseListener listener) {
        return RequestBuilder2.create(requestObject, listener);
    }
}
