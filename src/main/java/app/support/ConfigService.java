/*
 * Registers or unregisters a ConfigListener2 for an array of string keys, and can be destroyed.
 */
package app.support;

public interface ConfigService extends com.alibaba.aliweex.c {
    void destroy();

    void registerListener(String[] strArr, ConfigListener2 configListener2);

    void unregisterListener(String[] strArr, ConfigListener2 configListener2);
}
