// Stand-in for the WindVane hybrid web container SDK: android.taobao.windvane.jsbridge.WVCallBackContext.
package android.taobao.windvane.jsbridge;

public class WVCallBackContext {
}
