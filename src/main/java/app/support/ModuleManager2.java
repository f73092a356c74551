/*
 * Per-name module cache. getModule creates a module through the subclass's createModule on the
 * first request for a name and returns that same instance afterwards. commitAll and rollbackAll
 * apply to every cached module, and clear empties the cache.
 */
package app.support;

import java.util.HashMap;
import java.util.Set;

public abstract class ModuleManager2 {

	private final HashMap<String, ModuleBase> modules = new HashMap<String, ModuleBase>();

	public final void commitAll() {
		Set<String> keys = modules.keySet();
		for (String name : keys) {
			ModuleBase module = modules.get(name);
			if (module != null) {
				module.commit2();
			}
		}
	}

	public final void rollbackAll() {
		Set<String> keys = modules.keySet();
		for (String name : keys) {
			ModuleBase module = modules.get(name);
			if (module != null) {
				module.rollback2();
			}
		}
	}

	public void clear() {
		Set<String> keys = modules.keySet();
		for (String name : keys) {
			ModuleBase module = modules.get(name);
		}
		modules.clear();
	}

	protected abstract ModuleBase createModule(String moduleName);

	public final ModuleBase getModule(String moduleName) {
		// Checking containsKey rather than null means a null from createModule is cached too, so
		// it is not retried; commitAll and rollbackAll skip such entries.
		if (!modules.containsKey(moduleName)) {
			modules.put(moduleName, createModule(moduleName));
		}
		return modules.get(moduleName);
	}

}
