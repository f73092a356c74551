// Stand-in for the Dinamic (v2) card rendering engine: the registry of view constructors and parsers.
package com.taobao.android.dinamic;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class a_2 {

    private static final a_2 INSTANCE = new a_2();

    private final Map<String, Object> constructors = new HashMap<>();
    private final List<Object> parsers = new ArrayList<>();

    public static a_2 a() {
        return INSTANCE;
    }

    public void a(String viewType, Object constructor) {
        constructors.put(viewType, constructor);
    }

    /** Registers a module's own data parser or event handler under its name. */
    public void a(String module, String name, Object handler) {
        constructors.put(module + "." + name, handler);
    }

    public void a(Object parser) {
        parsers.add(parser);
    }

    public Object b(String viewType) {
        return constructors.get(viewType);
    }
}
