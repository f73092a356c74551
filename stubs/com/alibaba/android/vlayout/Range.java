// Stand-in for the vlayout virtual layout library: com.alibaba.android.vlayout.Range.
package com.alibaba.android.vlayout;

public class Range<T extends Comparable<? super T>> {
}
