// Stand-in for the message container's repository registry: one repository per interface (none is put in the tree).
package com.taobao.message.container.common;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DependenciesRepository {
    private static final DependenciesRepository INSTANCE = new DependenciesRepository();
    private final Map<Class<?>, Object> repositories = new ConcurrentHashMap<>();

    public static DependenciesRepository getInstance() {
        return INSTANCE;
    }

    public <T> T getRepository(Class<T> type) {
        return type.cast(repositories.get(type));
    }
}
