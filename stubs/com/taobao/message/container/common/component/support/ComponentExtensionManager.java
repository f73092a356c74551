// Stand-in for the message container's extension registry: the features the generated registers add; each page gets its own instances.
package com.taobao.message.container.common.component.support;

import java.util.ArrayList;
import java.util.List;

public class ComponentExtensionManager {
    private static final ComponentExtensionManager INSTANCE = new ComponentExtensionManager();
    private final List<IComponentExtension> extensions = new ArrayList<>();

    public static ComponentExtensionManager instance() {
        return INSTANCE;
    }

    /** Registers a feature once by its name; a later one under the same name replaces it. */
    public synchronized void addExtension(IComponentExtension extension) {
        for (int i = 0; i < extensions.size(); i++) {
            if (extensions.get(i).getName().equals(extension.getName())) {
                extensions.set(i, extension);
                return;
            }
        }
        extensions.add(extension);
    }

    /** A new instance of each registered feature, for one page. */
    public synchronized List<IComponentExtension> createExtensions() {
        List<IComponentExtension> created = new ArrayList<>();
        for (IComponentExtension extension : extensions) {
            try {
                created.add(extension.getClass().newInstance());
            } catch (Exception e) {
                throw new IllegalStateException("cannot create " + extension.getName(), e);
            }
        }
        return created;
    }
}
