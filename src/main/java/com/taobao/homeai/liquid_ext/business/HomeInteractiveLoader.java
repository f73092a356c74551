/*
 * Holds an optional interactive listener and exposes it through a static accessor, which the
 * response callback uses to read it from outside.
 */
package com.taobao.homeai.liquid_ext.business;

public class HomeInteractiveLoader {

    public static final String NAMESPACE = "type_home_interactive";

    public interface InteractiveListener {
    }

    private InteractiveListener listener;

    public static InteractiveListener getListener(HomeInteractiveLoader loader) {
        return loader.listener;
    }
}
