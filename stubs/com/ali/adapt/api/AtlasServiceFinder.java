// Stand-in for the adapter SDK's service finder (com.ali.adapt.api.AtlasServiceFinder): finds a service by loading its implementation class by name.
package com.ali.adapt.api;

public class AtlasServiceFinder {

    public <T> T findServiceImpl(Class<T> serviceClass, String implClassName) {
        try {
            Object impl = Class.forName(implClassName).newInstance();
            return serviceClass.cast(impl);
        } catch (Throwable e) {
            return null;
        }
    }
}
