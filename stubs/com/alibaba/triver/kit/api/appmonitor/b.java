// Stand-in for the Triver kit's monitor report under its short name (an analytics service this build has not): a
// report's value, made through its builder (a(), a(value), a()).
package com.alibaba.triver.kit.api.appmonitor;

public class b extends AppMonitorBuilder {

    public static Builder a() {
        return new Builder();
    }

    public static class Builder {
        private final b report = new b();

        public Builder a(Double value) {
            report.setValue(value);
            return this;
        }

        public b a() {
            return report;
        }
    }
}
