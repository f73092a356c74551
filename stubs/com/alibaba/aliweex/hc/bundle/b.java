// Stand-in for the AliWeex (Weex host integration): com.alibaba.aliweex.hc.bundle.b.
package com.alibaba.aliweex.hc.bundle;

public class b {
}
