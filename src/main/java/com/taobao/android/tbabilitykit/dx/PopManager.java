/*
 * Tracks popups by id for one ability engine, and is stored in the engine's data under
 * POP_ABILITY_MANAGER_KEY. Each id maps to a window, a callback and a params object, kept in three
 * parallel maps. register and the dismiss methods act on the window. notifyClose, which
 * DXPopAbility calls from the window's dismiss listener, clears the entries and sends "onClose"
 * with the params.
 */
package com.taobao.android.tbabilitykit.dx;

import android.widget.PopupWindow;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.abilitykit.AbilityCallback;
import com.taobao.android.abilitykit.AbilityEngine;
import com.taobao.android.abilitykit.FinishResult;

import java.util.HashMap;

public class PopManager {
    public static final String POP_ABILITY_MANAGER_KEY = "PopAbilityManager";
    private HashMap<String, PopupWindow> popWindows;
    private HashMap<String, AbilityCallback> popCallbacks;
    private HashMap<String, JSONObject> popParams;

    public PopManager() {
        popWindows = new HashMap<>();
        popCallbacks = new HashMap<>();
        popParams = new HashMap<>();
    }

    /**
     * Registering an existing popId dismisses the old window, then replaces its window, callback
     * and params.
     */
    public void register(String popID, JSONObject params, PopupWindow window, AbilityCallback callback) {
        PopupWindow old = popWindows.get(popID);
        // Dismissing the old window before the puts matters when its dismiss listener calls
        // notifyClose for the same id: the old entries are then cleared, and the new ones survive.
        if (old != null && old != window) {
            old.dismiss();
        }
        popWindows.put(popID, window);
        popCallbacks.put(popID, callback);
        popParams.put(popID, params);
    }

    public boolean dismiss(String popId) {
        return dismissWithParams(popId, null);
    }

    /**
     * Returns false for an unknown id. A non-null obj replaces the stored params before
     * dismissing, so the onClose sent through notifyClose carries obj instead of the registered
     * data.
     */
    public boolean dismissWithParams(String popId, JSONObject obj) {
        PopupWindow pop = popWindows.remove(popId);
        if (pop == null || pop == null) {
            return false;
        }
        if (obj != null) {
            popParams.put(popId, obj);
        }
        pop.dismiss();
        return true;
    }

    public void notifyClose(String popId) {
        // The callback is removed, so onClose fires at most once per registration. The window
        // and params entries are removed as well.
        popWindows.remove(popId);
        // Removing the callback means onClose fires at most once per registration, even if
        // notifyClose is called again.
        AbilityCallback popCallback = popCallbacks.remove(popId);
        if (null == popCallback || popCallback == null) { return; }
        if (null != popParams) {
            JSONObject params = popParams.remove(popId);
            if (null != params) {
                popCallback.callback("onClose", new FinishResult(params));
            } else {
                popCallback.callback("onClose", new FinishResult());
            }
        }
    }

    /**
     * Creates a manager lazily and stores it, so there is one per engine. If the key holds another
     * type, null is returned and the slot is left unchanged.
     */
    public static PopManager obtain(AbilityEngine abilityRuntimeContext) {
        Object manager = abilityRuntimeContext.getData(POP_ABILITY_MANAGER_KEY);
        if (manager == null) {
            manager = new PopManager();
            abilityRuntimeContext.putData(POP_ABILITY_MANAGER_KEY, manager);
        } else if (manager instanceof PopManager) {
            manager = (PopManager) manager;
        } else {
            manager = null;
        }
        return (PopManager) manager;
    }
}
