// Stand-in for the WindVane hybrid web container SDK: context of a bridge call (the web view it came from).
package android.taobao.windvane.jsbridge;

public class f {

    /** The web view of the call. */
    public Object a;

    /** The bridge's name, its action and the action's JSON parameters. */
    public String d;
    public String e;
    public String f;
}
