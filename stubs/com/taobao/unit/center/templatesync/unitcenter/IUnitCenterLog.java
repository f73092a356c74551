// Stand-in for the message kit's unit center (IM card templates): its log.
package com.taobao.unit.center.templatesync.unitcenter;

public interface IUnitCenterLog {
    void e(String tag, String msg);

    void e(String tag, Throwable e);
}
