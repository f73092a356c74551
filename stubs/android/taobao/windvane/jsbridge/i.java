// Stand-in for the WindVane hybrid web container SDK: the JS bridge gate (whether bridge calls are checked).
package android.taobao.windvane.jsbridge;

public class i {

    private static final i INSTANCE = new i();

    private boolean open = true;

    public static i b() {
        return INSTANCE;
    }

    public void a(boolean open) {
        this.open = open;
    }

    public boolean a() {
        return open;
    }
}
