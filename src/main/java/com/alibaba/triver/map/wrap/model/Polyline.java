package com.alibaba.triver.map.wrap.model;

import java.util.List;

/** A line through points. */
public class Polyline {
    public List<Point> points;
    public String color;
    public float width;
}
