// Stand-in for the WindVane hybrid web container SDK: android.taobao.windvane.config.q.
package android.taobao.windvane.config;

public class q {
}
