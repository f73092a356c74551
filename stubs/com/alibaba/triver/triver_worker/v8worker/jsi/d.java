// Stand-in for the mini-app engine (Triver, a host this build has not): a page's JSI (V8) script worker. No script
// engine runs here: the worker keeps the app and plug-ins it is given and runs its steps on its own thread, which
// execute no script.
package com.alibaba.triver.triver_worker.v8worker.jsi;

import android.os.Handler;
import android.os.HandlerThread;

import com.alibaba.ariver.app.api.App;

import java.util.List;

public class d {

    private final String userAgent;
    private HandlerThread thread;
    private App app;
    private List plugins;
    private boolean used;

    public d() {
        this(null, null, null, null, null);
    }

    public d(App app, String userAgent, Object startParams, Object workerId, Object extras) {
        this.app = app;
        this.userAgent = userAgent;
    }

    /** Whether the worker has run an app's code already, so it can't be handed to another. */
    public boolean I() {
        return used;
    }

    public void b(boolean used) {
        this.used = used;
    }

    /** Binds the worker to the app. */
    public void b(App app) {
        this.app = app;
    }

    /** The app's plug-ins, or null. */
    public void a(List plugins) {
        this.plugins = plugins;
    }

    /** Loads the framework's script; no script engine runs here. */
    public void G() {
    }

    /** Loads the app's script; no script engine runs here. */
    public void c(App app) {
        this.app = app;
    }

    /** Runs the app's worker code; no script engine runs here. */
    public void H() {
    }

    /** Fetches the app's scripts ahead; no script engine runs here. */
    public void J() {
    }

    public synchronized Handler getWorkerHandler() {
        if (thread == null) {
            thread = new HandlerThread("jsi-worker");
            thread.start();
        }
        return new Handler(thread.getLooper());
    }

    public synchronized void destroy() {
        if (thread != null) {
            thread.quit();
            thread = null;
        }
    }
}
