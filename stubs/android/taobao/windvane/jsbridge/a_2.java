// Stand-in for the WindVane hybrid web container SDK: a native caller's success callback of a
// bridge call (succeed; a keeps the call alive for further answers).
package android.taobao.windvane.jsbridge;

public interface a_2 {

    void succeed(String result);

    void a(String result);
}
