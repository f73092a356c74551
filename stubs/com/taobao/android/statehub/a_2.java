// Stand-in for the StateHub SDK: its entry class (a), handing each call on to StateHubManager.
package com.taobao.android.statehub;

public class a_2 {

    private static final a_2 INSTANCE = new a_2();

    public static a_2 a() {
        return INSTANCE;
    }

    /** An event under {@code key}, told to the listeners of that key in every namespace. */
    public void a(String key, Object value) {
        StateHubManager.getInstance().report(key, value);
    }

    /** Stores the state under the namespace and key and tells its listeners. */
    public void a(String namespace, String key, Object value) {
        StateHubManager.getInstance().setState(namespace, key, value);
    }

    /** Registers a service of the states (e.g. a module's merge handler); without override the first one stays. */
    public void a(String name, Object service, boolean override) {
        StateHubManager.getInstance().register(name, service, override);
    }
}
