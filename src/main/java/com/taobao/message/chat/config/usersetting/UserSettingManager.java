package com.taobao.message.chat.config.usersetting;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The user's message settings: a write tells each listener (such as UserSettingSwitch) what changed. No settings
 * service is in the tree to keep them beyond the listeners.
 */
public class UserSettingManager {

    public interface SettingListener {
        void settingChanged(Map<String, String> appSettings);
    }

    private static final UserSettingManager INSTANCE = new UserSettingManager();

    private final List<SettingListener> listeners = new ArrayList<>();

    public static UserSettingManager getInstance() {
        return INSTANCE;
    }

    public synchronized void addListener(SettingListener listener) {
        listeners.add(listener);
    }

    public void write(Map<String, String> changed) {
        List<SettingListener> targets;
        synchronized (this) {
            targets = new ArrayList<>(listeners);
        }
        for (SettingListener listener : targets) {
            listener.settingChanged(changed);
        }
    }
}
