// Stand-in for the AliWeex (Weex host integration): com.alibaba.aliweex.c.
package com.alibaba.aliweex;

public class c {
}
