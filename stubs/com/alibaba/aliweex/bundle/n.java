// Stand-in for the AliWeex (Weex host integration): com.alibaba.aliweex.bundle.n.
package com.alibaba.aliweex.bundle;

public class n {
}
