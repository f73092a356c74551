// Stand-in for the WindVane hybrid web container SDK: a native caller's failure callback of a
// bridge call.
package android.taobao.windvane.jsbridge;

public interface IJsApiFailedCallBack {

    void fail(String result);
}
