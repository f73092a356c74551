// Stand-in for the vlayout virtual layout library: com.alibaba.android.vlayout.f.
package com.alibaba.android.vlayout;

public class f<T extends Comparable<? super T>> {
}
