// Stand-in for the mini-app engine (Ariver, a host this build has not): the engine's lookup of the extension that implements a type. No engine registers extensions in this
// build, so none is found.
package com.alibaba.ariver.kernel.api.extension;

public class ExtensionPoint<T> {

    private ExtensionPoint() {
    }

    public static <T> ExtensionPoint<T> as(Class<T> type) {
        return new ExtensionPoint<>();
    }

    /** The extension point for the given app's node. */
    public ExtensionPoint<T> node(Object node) {
        return this;
    }

    /** The registered extension of the type, or null when there is none. */
    public T create() {
        return null;
    }
}
