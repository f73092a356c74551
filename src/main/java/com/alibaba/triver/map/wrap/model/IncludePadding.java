package com.alibaba.triver.map.wrap.model;

/** The room kept around the points a map is fitted to. */
public class IncludePadding {
    public int left;
    public int right;
    public int top;
    public int bottom;
}
