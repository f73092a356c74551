package com.alibaba.triver.map.wrap.model;

/** What a tap on a marker, callout or control tells the page: its id. */
public class CallbackMarker {
    private String id;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
}
