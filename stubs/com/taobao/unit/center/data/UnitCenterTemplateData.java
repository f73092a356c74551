// Stand-in for the message kit's unit center (IM card templates): a message's template reference (name space, layout and template ids).
package com.taobao.unit.center.data;

public class UnitCenterTemplateData {
    public String nameSpace;
    public String layoutId;
    public String templateId;
}
