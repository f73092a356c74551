// Stand-in for the APM procedure factory.
package com.taobao.monitor.procedure;

public class n {

    public static final n a = new n();

    public f a(String name, l config) {
        return new f(name, config);
    }
}
