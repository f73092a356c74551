// Stand-in for the Bifrost kit protocol layer: static access to the registered services.
package com.taobao.android.bifrost.protocal;

import android.app.Application;

import app.support.AppRuntime;
import app.support.ComponentBinder;
import app.support.DebugLog;
import app.support.AppEnvironment;
import app.support.ImageLoader2;
import app.support.Navigator;
import app.support.ToastService;
import app.support.TrackerService;
import app.support.UrlResolver;
import app.support.ViewFactory;

/**
 * Static access to the services of the registered ProtocolProvider. Each getter returns null
 * while no provider is registered, or when the provider supplies no such service.
 */
public class ServiceLocator {

    private static ProtocolProvider provider() {
        return ProtocolRegistry.getInstance().getProvider();
    }

    public static ImageLoader2 getSessionProvider() {
        ProtocolProvider p = provider();
        return p == null ? null : p.getSessionProvider();
    }

    public static Navigator getStorageProvider() {
        ProtocolProvider p = provider();
        return p == null ? null : p.getStorageProvider();
    }

    public static Navigator getNavService() {
        return getStorageProvider();
    }

    public static TrackerService getPageProvider() {
        ProtocolProvider p = provider();
        return p == null ? null : p.getPageProvider();
    }

    public static ComponentBinder getTrackProvider() {
        ProtocolProvider p = provider();
        return p == null ? null : p.getTrackProvider();
    }

    public static UrlResolver getOptionalProvider() {
        ProtocolProvider p = provider();
        return p == null ? null : p.getOptionalProvider();
    }

    public static AppRuntime getConfigProvider() {
        ProtocolProvider p = provider();
        return p == null ? null : p.getConfigProvider();
    }

    public static AppRuntime getLoginService() {
        return getConfigProvider();
    }

    public static ToastService getUiProvider() {
        ProtocolProvider p = provider();
        return p == null ? null : p.getUiProvider();
    }

    public static ToastService getToastProvider() {
        return getUiProvider();
    }

    public static AppEnvironment getInfoProvider() {
        ProtocolProvider p = provider();
        return p == null ? null : p.getInfoProvider();
    }

    /** The application, taken from the environment service. */
    public static Application getAppProvider() {
        AppEnvironment environment = getInfoProvider();
        return environment == null ? null : environment.getApplication();
    }

    public static ViewFactory getExtraProvider() {
        ProtocolProvider p = provider();
        return p == null ? null : p.getExtraProvider();
    }

    /** The debug log. */
    public static DebugLog getDefaultProvider() {
        return new DebugLog();
    }
}
