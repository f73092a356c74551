// Stand-in for the media SDK's config adapter: reads the player switches from Orange.
package com.taobao.media;

import com.taobao.orange.OrangeConfig;

import app.support.ConfigProvider;

public class MediaConfigAdapter implements ConfigProvider {
    @Override
    public String getConfig(String section, String key, String defaultValue) {
        return OrangeConfig.getInstance().getConfig(section, key, defaultValue);
    }
}
