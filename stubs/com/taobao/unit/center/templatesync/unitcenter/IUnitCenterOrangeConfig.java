// Stand-in for the message kit's unit center (IM card templates): the remote config it reads.
package com.taobao.unit.center.templatesync.unitcenter;

public interface IUnitCenterOrangeConfig {
    String getBusinessConfig(String key, String defaultValue);
}
