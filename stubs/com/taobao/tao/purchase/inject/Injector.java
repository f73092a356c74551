// Stand-in for the buy SDK's injector (com.taobao.tao.purchase.inject): fills an object's @ExternalInject Provider
// fields with providers of the services the host registered by type; an unregistered service is provided as null.
package com.taobao.tao.purchase.inject;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Injector {

    private static final Map<Type, Provider<?>> PROVIDERS = new ConcurrentHashMap<>();

    public static <T> void register(Class<T> type, Provider<T> provider) {
        PROVIDERS.put(type, provider);
    }

    public static void inject(Object target) {
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (!field.isAnnotationPresent(ExternalInject.class) || field.getType() != Provider.class
                        || !(field.getGenericType() instanceof ParameterizedType)) {
                    continue;
                }
                final Type type = ((ParameterizedType) field.getGenericType()).getActualTypeArguments()[0];
                try {
                    field.setAccessible(true);
                    field.set(target, new Provider<Object>() {
                        @Override
                        public Object get() {
                            Provider<?> provider = PROVIDERS.get(type);
                            return provider == null ? null : provider.get();
                        }
                    });
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }
}
