// Stand-in for the vlayout virtual layout library: Range under its short name.
package com.alibaba.android.vlayout;

public class f<T extends Comparable<? super T>> extends Range<T> {

    public f(T lower, T upper) {
        super(lower, upper);
    }
}
