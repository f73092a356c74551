// Stand-in for the message chat kit's action rule registry: the parser object (its @WANGX methods) bound to each card action name.
package com.taobao.message.chat.component.messageflow.view.extend.wxaction;

import java.util.HashMap;
import java.util.Map;

public class ActionRuleManager {
    private static final ActionRuleManager INSTANCE = new ActionRuleManager();
    private final Map<String, Object> parsers = new HashMap<>();

    public static ActionRuleManager getInstance() {
        return INSTANCE;
    }

    public synchronized Object getActionParser(String name) {
        return parsers.get(name);
    }

    public synchronized void bindActionParser(String name, Object parser) {
        parsers.put(name, parser);
    }

    public synchronized boolean containsAction(String name) {
        return parsers.containsKey(name);
    }

    public synchronized void removeActionParser(String name) {
        parsers.remove(name);
    }
}
