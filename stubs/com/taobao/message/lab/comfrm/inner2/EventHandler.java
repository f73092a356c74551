// Stand-in for the dojo page framework's event handler: runs an action of the page (no dojo page is in the tree).
package com.taobao.message.lab.comfrm.inner2;

import com.taobao.message.lab.comfrm.core.Action;
import com.taobao.message.lab.comfrm.core.ActionDispatcher;

public interface EventHandler {
    void handle(Action action, ActionDispatcher actionDispatcher, CommandHandler commandHandler, ServiceProvider serviceProvider);
}
