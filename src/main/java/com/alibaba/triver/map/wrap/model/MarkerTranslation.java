package com.alibaba.triver.map.wrap.model;

/** Moves a marker to a destination. */
public class MarkerTranslation {
    public String markerId;
    public Point destination;
}
