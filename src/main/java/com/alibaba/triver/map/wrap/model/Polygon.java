package com.alibaba.triver.map.wrap.model;

import java.util.List;

/** An area bounded by points. */
public class Polygon {
    public List<Point> points;
    public String fillColor;
    public String strokeColor;
}
