// Stand-in for the message chat kit's message resource processors: the ones modules put in, by class (none runs
// here: the flow stand-in preloads nothing).
package com.taobao.message.chat.component.messageflow.preload;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MessageResProcessorManager {
    private static final MessageResProcessorManager INSTANCE = new MessageResProcessorManager();
    private final Map<Class<?>, Object> processors = new ConcurrentHashMap<>();

    public static MessageResProcessorManager getInstance() {
        return INSTANCE;
    }

    /** Puts the processor in; an earlier one of its class stays unless replace is set. */
    public void putProcessor(Object processor, boolean replace) {
        if (replace || !processors.containsKey(processor.getClass())) {
            processors.put(processor.getClass(), processor);
        }
    }
}
