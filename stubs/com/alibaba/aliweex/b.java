// Stand-in for the AliWeex (Weex host integration): com.alibaba.aliweex.b.
package com.alibaba.aliweex;

public class b {
}
