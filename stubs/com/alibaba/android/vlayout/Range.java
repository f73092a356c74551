// Stand-in for the vlayout virtual layout library: a closed range of comparable values.
package com.alibaba.android.vlayout;

public class Range<T extends Comparable<? super T>> {

    private final T lower;
    private final T upper;

    public Range(T lower, T upper) {
        this.lower = lower;
        this.upper = upper;
    }

    public T a() {
        return lower;
    }

    public T b() {
        return upper;
    }

    public boolean a(T value) {
        return value.compareTo(lower) >= 0 && value.compareTo(upper) <= 0;
    }
}
