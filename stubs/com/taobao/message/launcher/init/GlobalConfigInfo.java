// Stand-in for the message launcher's global config: app key, providers, enabled channels and registered open points.
package com.taobao.message.launcher.init;

import com.taobao.message.kit.provider.IAppBackGroundProvider;
import com.taobao.message.kit.provider.IAppLoginStateProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GlobalConfigInfo {
    public String appKey;
    public String ttid;
    public IAppLoginStateProvider loginStateProvider;
    public IAppBackGroundProvider backGroundProvider;
    public final Map<String, Object> channels = new HashMap<>();
    public final Map<String, List<Class<?>>> openPoints = new HashMap<>();

    public static class Builder {
        private final GlobalConfigInfo info = new GlobalConfigInfo();

        public Builder setAppKey(String appKey) {
            info.appKey = appKey;
            return this;
        }

        public Builder setTTID(String ttid) {
            info.ttid = ttid;
            return this;
        }

        public Builder setAppLoginStateProvider(IAppLoginStateProvider provider) {
            info.loginStateProvider = provider;
            return this;
        }

        public Builder setAppBackGroundProvider(IAppBackGroundProvider provider) {
            info.backGroundProvider = provider;
            return this;
        }

        public Builder enableBcChannel(PaasConfig config) {
            info.channels.put("im_bc", config);
            return this;
        }

        public Builder enableImbaChannel(AmpConfig config) {
            info.channels.put("imba", config);
            return this;
        }

        public Builder enableCCChannel(AmpConfig config) {
            info.channels.put("im_cc", config);
            return this;
        }

        public Builder registerOpenPoint(String type, Class<?> openPoint) {
            List<Class<?>> list = info.openPoints.get(type);
            if (list == null) {
                list = new ArrayList<>();
                info.openPoints.put(type, list);
            }
            list.add(openPoint);
            return this;
        }

        public GlobalConfigInfo build() {
            return info;
        }
    }
}
