// Stand-in for the message container's class pool: the registry from component and layer names (as page configs name them) to classes, put directly or answered by a module's export service.
package com.taobao.message.container.dynamic;

import android.content.Context;

import com.taobao.message.container.dynamic.component.ExportComponentService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ClassPool {
    private static final ClassPool INSTANCE = new ClassPool();
    private final Map<String, Class<?>> classes = new HashMap<>();
    private final List<ExportComponentService> services = new ArrayList<>();

    public static ClassPool instance() {
        return INSTANCE;
    }

    public synchronized void put(String name, Class<?> clazz) {
        classes.put(name, clazz);
    }

    /** A module's service that answers the names it exports. */
    public synchronized void addService(ExportComponentService service) {
        services.add(service);
    }

    public synchronized Class<?> get(String name) {
        Class<?> clazz = classes.get(name);
        for (int i = 0; clazz == null && i < services.size(); i++) {
            clazz = services.get(i).getClassByName(name);
        }
        return clazz;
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
