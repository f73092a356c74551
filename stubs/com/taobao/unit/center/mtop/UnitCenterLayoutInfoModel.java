// Stand-in for the message kit's unit center (IM card templates): one layout as the template sync gives it (type 0 native, 1 Weex, 2 flex, 3 DinamicX; its data JSON).
package com.taobao.unit.center.mtop;

public class UnitCenterLayoutInfoModel {
    public String layoutId;
    public int layoutType;
    public String layoutData;
    /** The parsed layout of a vertical (component framework) card, else null. */
    public Object layoutInfo;
}
