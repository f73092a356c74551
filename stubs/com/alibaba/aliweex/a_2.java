// Stand-in for the AliWeex (Weex host integration): com.alibaba.aliweex.a_2.
package com.alibaba.aliweex;

public class a_2 {
}
