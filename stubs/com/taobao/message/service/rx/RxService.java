// Stand-in for the message SDK's Rx service locator: the Rx face of one identity's service on one data source (channel).
package com.taobao.message.service.rx;

public class RxService {
    /** A new service of the given class for the identity and data source (each Rx service takes these two in its constructor). */
    public static <T> T get(Class<T> type, String identifier, String dataSourceType) {
        try {
            return type.getConstructor(String.class, String.class).newInstance(identifier, dataSourceType);
        } catch (Exception e) {
            throw new IllegalArgumentException("no Rx service " + type.getName(), e);
        }
    }
}
