/*
 * Subclass of a library type whose constructor accepts a container but keeps nothing.
 */
package app.support;

public class Holder extends com.taobao.android.dinamicx.aa {

    public Holder(TangramContainer host) {
    }
}
