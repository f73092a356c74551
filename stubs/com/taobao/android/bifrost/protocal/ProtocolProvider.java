// Stand-in for the Bifrost kit protocol layer: the provider of the services its components use.
package com.taobao.android.bifrost.protocal;

import app.support.AppRuntime;
import app.support.ComponentBinder;
import app.support.AppEnvironment;
import app.support.ImageLoader2;
import app.support.Navigator;
import app.support.ToastService;
import app.support.TrackerService;
import app.support.UrlResolver;
import app.support.ViewFactory;

/**
 * Supplies the services Bifrost components use. The app registers one through ProtocolRegistry;
 * a getter it does not override supplies nothing (null).
 */
public abstract class ProtocolProvider {

    public ImageLoader2 getSessionProvider() {
        return null;
    }

    public Navigator getStorageProvider() {
        return null;
    }

    public TrackerService getPageProvider() {
        return null;
    }

    public ComponentBinder getTrackProvider() {
        return null;
    }

    public UrlResolver getOptionalProvider() {
        return null;
    }

    public AppRuntime getConfigProvider() {
        return null;
    }

    public ToastService getUiProvider() {
        return null;
    }

    public AppEnvironment getInfoProvider() {
        return null;
    }

    public ViewFactory getExtraProvider() {
        return null;
    }
}
