// Stand-in for the vlayout virtual layout library: a layout performance monitor.
package com.alibaba.android.vlayout.extend;

public interface c {
}
