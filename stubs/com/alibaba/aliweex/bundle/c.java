// Stand-in for the AliWeex (Weex host integration): com.alibaba.aliweex.bundle.c.
package com.alibaba.aliweex.bundle;

public class c {
}
