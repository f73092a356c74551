package com.alibaba.triver.map.wrap.model;

/** Tiles drawn over the map from a URL pattern. */
public class TileOverlay {
    public String url;
    public int tileWidth;
    public int tileHeight;
}
