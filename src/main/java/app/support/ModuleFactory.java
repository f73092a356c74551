/*
 * Looks up a ConfigService by a single string argument.
 */
package app.support;

public interface ModuleFactory {
    ConfigService getService(String str);
}
