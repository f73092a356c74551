package com.alibaba.triver.map.wrap.model;

/** A control over the map, by its id. */
public class Control {
    public String id;
    public String iconPath;
    public boolean clickable;
}
