// Stand-in for the Vessel container's bottom-bar bridge (com.taobao.vessel): the one listener a full-screen SKU page's bottom bar reports to.
package com.taobao.vessel;

public class BottomBarCallback {

    /** The side that handles the page's bottom-bar actions. */
    public interface Listener {
    }

    private static final BottomBarCallback INSTANCE = new BottomBarCallback();

    private Listener listener;

    public static BottomBarCallback getInstance() {
        return INSTANCE;
    }

    public void addListener(Listener listener) {
        this.listener = listener;
    }

    public void removeListener() {
        this.listener = null;
    }
}
