// Stand-in for Play Core's SplitInstallManager (Google Play dynamic delivery, an app-store service this host has not):
// the app ships with no split module, and with no Play store an install asked for fails; its listeners are told so on
// the main thread.
package com.google.android.play.core.splitinstall;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class SplitInstallManager {

    private final CopyOnWriteArrayList<SplitInstallStateUpdatedListener> listeners = new CopyOnWriteArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private int lastSessionId;

    public Set<String> getInstalledModules() {
        return Collections.emptySet();
    }

    public void registerListener(SplitInstallStateUpdatedListener listener) {
        listeners.addIfAbsent(listener);
    }

    public void unregisterListener(SplitInstallStateUpdatedListener listener) {
        listeners.remove(listener);
    }

    /** Returns the install's session id. */
    public int startInstall(SplitInstallRequest request) {
        final SplitInstallSessionState state = new SplitInstallSessionState(++lastSessionId,
                SplitInstallSessionState.STATUS_FAILED, SplitInstallSessionState.ERROR_API_NOT_AVAILABLE,
                request.getModuleNames());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (SplitInstallStateUpdatedListener listener : listeners) {
                    listener.onStateUpdate(state);
                }
            }
        });
        return state.sessionId();
    }

    /** Shows the store's confirmation for an install that needs one; with no store none is shown (false). */
    public boolean startConfirmationDialogForResult(SplitInstallSessionState state, Activity activity, int requestCode) {
        return false;
    }
}
