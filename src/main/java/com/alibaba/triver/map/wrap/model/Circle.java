package com.alibaba.triver.map.wrap.model;

/** A circle around a position, its radius in metres. */
public class Circle {
    public double latitude;
    public double longitude;
    public double radius;
    public String color;
    public String fillColor;
}
