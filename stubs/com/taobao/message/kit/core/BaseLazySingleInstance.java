// Stand-in for the message SDK's lazy singleton base: the costly value is made once, on first use.
package com.taobao.message.kit.core;

public abstract class BaseLazySingleInstance {
    private volatile Object lazy;

    public abstract Object costlyIdempotentOperation();

    public Object getLazy() {
        Object value = lazy;
        if (value == null) {
            synchronized (this) {
                value = lazy;
                if (value == null) {
                    value = costlyIdempotentOperation();
                    lazy = value;
                }
            }
        }
        return value;
    }
}
