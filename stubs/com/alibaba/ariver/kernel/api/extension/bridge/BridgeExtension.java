// Stand-in for the mini-app engine (Ariver, a host this build has not): an extension whose methods are JS API actions.
package com.alibaba.ariver.kernel.api.extension.bridge;

import com.alibaba.ariver.kernel.api.extension.Extension;
import com.alibaba.ariver.kernel.api.security.Permission;

public interface BridgeExtension extends Extension {

    /** The permission the actions need; null for none. */
    Permission permit();
}
