// Stand-in for the message container's class pool: the registry from component and layer names (as page configs name them) to classes.
package com.taobao.message.container.dynamic;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class ClassPool {
    private static final ClassPool INSTANCE = new ClassPool();
    private final Map<String, Class<?>> classes = new HashMap<>();

    public static ClassPool instance() {
        return INSTANCE;
    }

    public synchronized void put(String name, Class<?> clazz) {
        classes.put(name, clazz);
    }

    public synchronized Class<?> get(String name) {
        return classes.get(name);
    }

    /** Warms a registered class ahead of its first page: loads it. */
    public void preload(Context context, String name) {
        Class<?> clazz = get(name);
        if (clazz != null) {
            try {
                Class.forName(clazz.getName(), true, clazz.getClassLoader());
            } catch (ClassNotFoundException ignored) {
            }
        }
    }

    /** A new instance of the class registered under the name, or null when none is. */
    public Object newInstance(String name) {
        Class<?> clazz = get(name);
        if (clazz == null) {
            return null;
        }
        try {
            return clazz.newInstance();
        } catch (Exception e) {
            throw new IllegalStateException("cannot create " + name, e);
        }
    }
}
