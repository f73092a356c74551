/*
 * Contract for reading a config string by section and key, given a default value.
 */
package app.support;

public interface ConfigProvider {
    String getConfig(String section, String key, String defaultValue);
}
