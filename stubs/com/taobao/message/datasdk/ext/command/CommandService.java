// Stand-in for the message SDK's command service: holds the listeners for the commands the server pushes (no server
// pushes any here).
package com.taobao.message.datasdk.ext.command;

import com.taobao.message.kit.tools.event.EventListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class CommandService {
    private final List<EventListener> listeners = new CopyOnWriteArrayList<>();

    public void addEventListener(EventListener listener) {
        listeners.add(listener);
    }
}
