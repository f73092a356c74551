// Stand-in for the vlayout virtual layout library: com.alibaba.android.vlayout.extend.c.
package com.alibaba.android.vlayout.extend;

public class c {
}
