// Stand-in for the ability kit (the host that runs an ability for a DinamicX or web caller): what an ability runs in: the engine and the caller's context.
package com.taobao.android.abilitykit;

import android.content.Context;

public class AbilityRuntimeContext<T> {
    private AbilityEngine abilityEngine;
    private Context context;

    public AbilityEngine getAbilityEngine() {
        return abilityEngine;
    }

    public Context getContext() {
        return context;
    }
}
