/*
 * Wraps the AppLaunchDelegate chosen by DelegateSelector and passes attachBaseContext and onCreate
 * straight through to it. The constructor is private, so instances come only from
 * DelegateFactory.createDelegate. Each factory call builds a new proxy, which selects and binds a
 * new delegate.
 */
package com.taobao.android.launcher.bootstrap;

import android.app.Application;
import android.content.Context;

import com.taobao.android.launcher.bootstrap.tao.DelegateSelector;

public class ProxyLaunchDelegate implements LaunchDelegate {

    public static class DelegateFactory {

        private final Application application;

        private final LaunchConfig config;

        public DelegateFactory(Application application, LaunchConfig config) {
            this.application = application;
            this.config = config;
        }

        public LaunchDelegate createDelegate() {
            LaunchDelegate delegate = new ProxyLaunchDelegate(application, config);
            return delegate;
        }

    }

    private final AppLaunchDelegate delegate;

    /**
     * Selection and bindApp both run here, so the wrapped delegate already holds the application
     * and config before any forwarded lifecycle call reaches it.
     */
    private ProxyLaunchDelegate(Application application, LaunchConfig config) {
        this.delegate = DelegateSelector.selectDelegate(application, config);
        this.delegate.bindApp(application, config);
    }

    @Override
    public void attachBaseContext(Context base) {
        delegate.attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        delegate.onCreate();
    }

}
