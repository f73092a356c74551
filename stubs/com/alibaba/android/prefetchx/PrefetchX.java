// Stand-in for the PrefetchX data prefetch SDK: com.alibaba.android.prefetchx.PrefetchX.
package com.alibaba.android.prefetchx;

public class PrefetchX {
}
