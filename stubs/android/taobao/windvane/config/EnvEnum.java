// Stand-in for the WindVane hybrid web container SDK: android.taobao.windvane.config.EnvEnum.
package android.taobao.windvane.config;

public enum EnvEnum {
}
