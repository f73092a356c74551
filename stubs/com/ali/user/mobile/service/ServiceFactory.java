// Stand-in for the user SDK's service registry (com.ali.user.mobile.service.ServiceFactory): the RPC service keeps the session it is told of and registers it with mtop, so later requests carry it.
package com.ali.user.mobile.service;

import java.util.HashMap;
import java.util.Map;

public class ServiceFactory {

    private static final Map<Class, Object> services = new HashMap<>();

    static {
        services.put(RpcService.class, new RpcService() {
            private String sid;
            private String userId;
            private String sessionDisastergrd;

            @Override
            public void registerSessionInfo(String sid, String userId, String sessionDisastergrd) {
                this.sid = sid;
                this.userId = userId;
                this.sessionDisastergrd = sessionDisastergrd;
                mtopsdk.mtop.intf.Mtop.instance(null).a(sid, null, userId);
            }
        });
    }

    public static <T> T getService(Class<T> clazz) {
        return clazz.cast(services.get(clazz));
    }
}
