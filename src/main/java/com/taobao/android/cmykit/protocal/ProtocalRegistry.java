/*
 * Builds one ProtocolProvider and registers it with the shared ProtocolRegistry. Its getters hand
 * out this package's image, navigation, tracking, request, login and environment adapters, plus an
 * Orange-config URL resolver and a HomeToast toast service. Each getter builds a new instance on
 * every call, so callers share no adapter state.
 */
package com.taobao.android.cmykit.protocal;

import android.content.Context;

import com.taobao.android.bifrost.protocal.ProtocolProvider;
import com.taobao.android.bifrost.protocal.ProtocolRegistry;
import com.taobao.homeai.view.HomeToast;
import com.taobao.orange.OrangeConfig;

import app.support.AppRuntime;
import app.support.ComponentBinder;
import app.support.ImageLoader2;
import app.support.Navigator;
import app.support.ToastService;
import app.support.TrackerService;
import app.support.UrlResolver;

public class ProtocalRegistry {
    public static void register() {
        ProtocolProvider protocolProvider = new ProtocolProvider() {
            @Override
            public ImageLoader2 getSessionProvider() {
                return new ImageLoaderAdapter();
            }

            @Override
            public Navigator getStorageProvider() {
                return new NavAdapter();
            }

            @Override
            public TrackerService getPageProvider() {
                return new AnalyticsAdapter();
            }

            @Override
            public ComponentBinder getTrackProvider() {
                return new RequestAdapter();
            }

            @Override
            public UrlResolver getOptionalProvider() {
                return new UrlResolver() {
                    @Override
                    public String resolveUrl(String namespace, String key, String defaultValue) {
                        // The value comes from OrangeConfig for the given namespace and key, and
                        // defaultValue is returned when no value is configured.
                        return OrangeConfig.getInstance().getConfig(namespace, key, defaultValue);
                    }
                };
            }

            @Override
            public AppRuntime getConfigProvider() {
                return new LoginAdapter();
            }

            @Override
            public ToastService getUiProvider() {
                return new ToastService() {
                    @Override
                    public void showToast(Context context, String msg, int time) {
                        // Shows the toast with the caller's context, message and duration.
                        HomeToast.makeToast(context, msg, time).show();
                    }
                };
            }

            @Override
            public app.support.AppEnvironment getInfoProvider() {
                return new AppEnvironment();
            }
        };

        // The provider takes effect only once it is registered here.
        ProtocolRegistry.getInstance().register(protocolProvider);
    }
}
