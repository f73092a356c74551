// Stand-in for the WindVane hybrid web container SDK: android.taobao.windvane.util.o.
package android.taobao.windvane.util;

public class o {
}
