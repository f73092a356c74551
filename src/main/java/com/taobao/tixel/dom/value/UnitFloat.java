package com.taobao.tixel.dom.value;

/**
 * A float property value with its unit.
 */
public class UnitFloat {
    public float value;
    public int unit;
}
