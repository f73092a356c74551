// Stand-in for the WindVane hybrid web container SDK: android.taobao.windvane.util.l.
package android.taobao.windvane.util;

public class l {
}
