// Stand-in for the AppMonitor SDK: one named measure of a stat point.
package com.alibaba.mtl.appmonitor.model;

public class Measure {
    private final String name;

    public Measure(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
