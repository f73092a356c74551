/*
 * Process-wide on/off flag for each Context, held in a lazily created singleton. Each entry is
 * keyed by the context's identity hash code, not by equals.
 */
package com.taobao.android.cmykit.liquid.plugin;

import android.content.Context;
import android.util.SparseBooleanArray;

public class ContextFlagStore {

    private SparseBooleanArray enabledByContext = new SparseBooleanArray(20);

    private static class InstanceHolder{
        private static final ContextFlagStore instance = new ContextFlagStore();
    }

    public static ContextFlagStore getInstance(){
        return InstanceHolder.instance;
    }
    public void setEnabled(Context context, boolean enabled){
        enabledByContext.put(System.identityHashCode(context), enabled);
    }

    public boolean isEnabled(Context context){
        // A context whose flag was never set reads as enabled, because true is the default.
        return enabledByContext.get(System.identityHashCode(context), true);
    }
}
