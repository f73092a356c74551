// Stand-in for the WindVane hybrid web container SDK: android.taobao.windvane.WindVaneSDK.
package android.taobao.windvane;

public class WindVaneSDK {
}
