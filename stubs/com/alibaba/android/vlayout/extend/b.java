// Stand-in for the vlayout virtual layout library: com.alibaba.android.vlayout.extend.b.
package com.alibaba.android.vlayout.extend;

public class b {
}
