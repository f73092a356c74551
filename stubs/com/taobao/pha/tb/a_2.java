// Stand-in for the PHA (progressive hybrid app) container: com.taobao.pha.tb.a_2.
package com.taobao.pha.tb;

public class a_2 {
}
