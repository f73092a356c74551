// Stand-in for the mini-app engine (Ariver, a host this build has not): a node of the engine's tree (an app, a page).
package com.alibaba.ariver.kernel.api.node;

public interface Node {
}
