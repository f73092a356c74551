// Stand-in for the open security guard SDK: the secure key-value store.
package com.alibaba.wireless.security.open.dynamicdatastore;

public interface IDynamicDataStoreComponent {
    String getString(String key);

    int putString(String key, String value);

    void removeString(String key);
}
