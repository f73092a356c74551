/*
 * Service interface that reports app state to the framework: foreground and network status, login
 * status and user, channel and session ids, plus registration of lifecycle listeners and broadcast
 * receivers.
 */
package app.support;

import android.content.BroadcastReceiver;

public interface AppRuntime extends BifrostService {
    boolean isForeground();
    void addLifecycleListener(LifecycleListener lifecycleListener);
    void registerReceiver(BroadcastReceiver broadcastReceiver);
    void unregisterReceiver(BroadcastReceiver broadcastReceiver);
    boolean isNetworkAvailable();
    boolean isLoggedIn();
    String getUserId();
    String getChannelId();
    String getSid();
}
