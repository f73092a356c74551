// Stand-in for the message container's module contract: a module the module factory loads and injects (no module
// is in the tree).
package com.taobao.message.container.common.module;

public interface IModularized {
    String getName();

    int getVersion();
}
