package app.support;

import java.util.Set;

/**
 * A source of edit modules by group name, as a JSON tool config lists them.
 */
public interface JsonConfigurable {
    Set<String> getModuleNames();

    ModuleManager2 createModule(String moduleName);
}
