// Stand-in for AliWeex (Weex host integration): the configuration adapter (group, key, default).
package com.alibaba.aliweex;

public interface c {

    String getConfig(String group, String key, String defaultValue);
}
