// Stand-in for the Weex rendering engine: com.taobao.weex.l.
package com.taobao.weex;

public class l {
}
