package com.taobao.pha.core;

/**
 * Scripts a PHA page gets before its own.
 */
public class ScriptUtils {

    /**
     * The page side of the bridge answers: a call registers a callback under its id in
     * window.__pha_callbacks__, and the native side answers through window.__pha_callback__(id, ok,
     * data), which runs and forgets it.
     */
    public static String getBaseScript() {
        return "window.__pha_callbacks__=window.__pha_callbacks__||{};"
            + "window.__pha_callback__=function(id,ok,data){var c=window.__pha_callbacks__[id];"
            + "if(c){delete window.__pha_callbacks__[id];c(ok,data);}};";
    }
}
