// Stand-in for the WindVane hybrid web container SDK: android.taobao.windvane.config.o.
package android.taobao.windvane.config;

public class o {
}
