// Stand-in for the WindVane hybrid web container SDK: android.taobao.windvane.monitor.g.
package android.taobao.windvane.monitor;

public class g {
}
