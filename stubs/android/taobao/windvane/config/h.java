// Stand-in for the WindVane hybrid web container SDK: android.taobao.windvane.config.h.
package android.taobao.windvane.config;

public class h {
}
