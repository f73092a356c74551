// Stand-in for the mini-app engine (Ariver, a host this build has not): an extension the engine calls at its points.
package com.alibaba.ariver.kernel.api.extension;

public interface Extension {
    void onInitialized();

    void onFinalized();
}
