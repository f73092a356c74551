// Stand-in for the Weex rendering engine: its start and the registry of native components and modules.
package com.taobao.weex;

import com.taobao.weex.appfram.navigator.IActivityNavBarSetter;
import com.taobao.weex.common.WXException;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.ui.component.WXComponent;

import java.util.HashMap;
import java.util.Map;

public class WXSDKEngine {

    private static volatile boolean initialized;
    private static IActivityNavBarSetter activityNavBarSetter;
    private static final Map<String, Class<? extends WXComponent>> COMPONENTS = new HashMap<>();
    private static final Map<String, Class<? extends WXModule>> MODULES = new HashMap<>();

    public static boolean isInitialized() {
        return initialized;
    }

    static void setInitialized() {
        initialized = true;
    }

    public static boolean registerComponent(String type, Class<? extends WXComponent> clazz, boolean appendTree) throws WXException {
        if (type == null || clazz == null) {
            throw new WXException("component type or class missing");
        }
        // Only this map records the type, and appendTree is ignored; Weex also announces
        // registered types to its script framework.
        COMPONENTS.put(type, clazz);
        return true;
    }

    public static boolean registerComponent(String type, Class<? extends WXComponent> clazz) throws WXException {
        return registerComponent(type, clazz, false);
    }

    public static Class<? extends WXComponent> getComponent(String type) {
        return COMPONENTS.get(type);
    }

    /** A native module a page's script calls by its name. */
    public static boolean registerModule(String name, Class<? extends WXModule> clazz) throws WXException {
        if (name == null || clazz == null) {
            throw new WXException("module name or class missing");
        }
        // Only this map records it; Weex also announces module names to its script framework.
        MODULES.put(name, clazz);
        return true;
    }

    public static Class<? extends WXModule> getModule(String name) {
        return MODULES.get(name);
    }

    /** The hook a page's navigator calls on the activity that shows it. */
    public static void setActivityNavBarSetter(IActivityNavBarSetter setter) {
        activityNavBarSetter = setter;
    }

    public static IActivityNavBarSetter getActivityNavBarSetter() {
        return activityNavBarSetter;
    }
}
