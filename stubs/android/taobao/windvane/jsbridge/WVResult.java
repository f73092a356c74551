// Stand-in for the WindVane hybrid web container SDK: the result a JS bridge hands back to the page, under its public name.
package android.taobao.windvane.jsbridge;

public class WVResult extends n {

    /** The shared success and failure results; data added to them stays for later callers. */
    public static final WVResult RET_SUCCESS = success();
    public static final WVResult RET_FAIL = new WVResult();

    public WVResult() {
    }

    public WVResult(String ret) {
        c(ret);
    }

    private static WVResult success() {
        WVResult result = new WVResult();
        result.a();
        return result;
    }

    public void addData(String key, String value) {
        a(key, value);
    }
}
