// Stand-in for the message SDK's remote-config provider: a switch by group and key (ConfigManager hands out one
// reading Orange).
package com.taobao.message.kit.provider;

public interface IConfigurableInfoProvider {
    String getConfig(String group, String key, String defaultValue);
}
