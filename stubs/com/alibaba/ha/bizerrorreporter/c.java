// Stand-in for the biz-error reporter under its short name: c.a() is the same reporter as BizErrorReporter.a().
package com.alibaba.ha.bizerrorreporter;

public class c extends BizErrorReporter {

    c() {
    }

    public static c a() {
        return (c) BizErrorReporter.a();
    }
}
