// Stand-in for the Triver kit's monitor report (an analytics service this build has not): one point's value for an app.
package com.alibaba.triver.kit.api.appmonitor;

import android.os.Bundle;

public class AppMonitorBuilder {
    public String appId;
    public Bundle startParams;
    public String monitorPoint;
    public double value;

    public static AppMonitorBuilder newBuilder() {
        return new AppMonitorBuilder();
    }

    public AppMonitorBuilder setAppId(String appId) {
        this.appId = appId;
        return this;
    }

    public AppMonitorBuilder setStartParams(Bundle startParams) {
        this.startParams = startParams;
        return this;
    }

    public AppMonitorBuilder setMonitorPoint(String monitorPoint) {
        this.monitorPoint = monitorPoint;
        return this;
    }

    public AppMonitorBuilder setValue(double value) {
        this.value = value;
        return this;
    }

    public AppMonitorBuilder build() {
        return this;
    }
}
