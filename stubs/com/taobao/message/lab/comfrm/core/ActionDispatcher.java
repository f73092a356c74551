// Stand-in for the dojo page framework's action dispatcher (nothing in the tree dispatches through it).
package com.taobao.message.lab.comfrm.core;

public interface ActionDispatcher {
}
