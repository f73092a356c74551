// Stand-in for the WindVane hybrid web container SDK: the server environment.
package android.taobao.windvane.config;

public enum EnvEnum {
    ONLINE,
    PRE,
    DAILY
}
