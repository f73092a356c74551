/*
 * Environment, ttid and config sit in static fields that start reads once to set up the core.
 * Later setter calls reach the core only if start runs again. Every other method looks the core up
 * anew on each call. Pack updates turn the core's integer result into an Error or null.
 */
package com.taobao.zcache;

import android.content.Context;

import com.taobao.zcache.core.IZCacheCore;

/**
 * The offline-package cache: settings, then start, which builds the core (ZCacheProxyImpl); every call
 * goes to the core. Before start there is no core: no resource, no pack, and updates fail.
 */
public class ZCacheEngine {

    private static Context context;
    /**
     * Defaults to Release, and the core receives its ordinal: Release 0, Daily 1, Debug 2.
     */
    private static Environment environment = Environment.Release;
    private static String ttid;
    private static ZCacheConfig config;

    public static void setEnvironment(Environment env) {
        environment = env;
    }

    public static void setTtid(String id) {
        ttid = id;
    }

    public static void setConfig(ZCacheConfig zCacheConfig) {
        config = zCacheConfig;
    }

    public static Context getContext() {
        return context;
    }

    /** A null context keeps the one given before. */
    public static void start(Context ctx, String appKey, String appSecret) {
        if (ctx != null) {
            // Keeps the application context, so a passed Activity is not held in a static field.
            context = ctx.getApplicationContext();
        }
        // Passed on even when still null, if no context was ever given.
        ZCacheProxyImpl.setContext(context);
        IZCacheCore core = ZCacheProxyImpl.getCore();
        if (core != null) {
            // With no config set, both prefixes go to the core as null.
            core.setup(environment.ordinal(), ttid, appKey, appSecret,
                    config == null ? null : config.configPrefixRelease, config == null ? null : config.zipPrefixRelease);
        }
    }

    public static ResourceResponse fetchResource(ResourceRequest request) {
        IZCacheCore core = ZCacheProxyImpl.getCore();
        // With a core present, a null request throws here, because its url and headers are read.
        return core == null ? null : core.getResource(request.getUrl(), request.getHeaders());
    }

    public static boolean isPackAvailable(String packName) {
        IZCacheCore core = ZCacheProxyImpl.getCore();
        return core != null && core.isPackAvailable(packName);
    }

    public static String getPackPath(String packName, String fileName) {
        IZCacheCore core = ZCacheProxyImpl.getCore();
        return core == null ? null : core.getPackPath(packName, fileName);
    }

    public static void downloadPack(PackRequest request, final PackUpdateFinishedCallback callback) {
        IZCacheCore core = ZCacheProxyImpl.getCore();
        if (core == null) {
            if (callback != null) {
                // The failure is reported at once, on the caller's thread, with code -1.
                callback.finish(request.getName(), new Error(-1, "ZCache not started"));
            }
            return;
        }
        core.updatePack(request.getName(), request.getInfo(), new IZCacheCore.UpdateCallback() {
            @Override
            public void finish(String packName, int errCode, String errMsg) {
                if (callback != null) {
                    // Code 0 maps to a null Error, meaning success. Any other code, say 3, gives
                    // new Error(3, errMsg) with the core's message.
                    callback.finish(packName, errCode == 0 ? null : new Error(errCode, errMsg));
                }
            }
        });
    }

    public static void updatePack(String packName, PackUpdateFinishedCallback callback) {
        // The request is built from the pack name alone, so PackRequest's own default info is what
        // gets sent.
        downloadPack(new PackRequest(packName), callback);
    }

    public static void clearPack(String packName) {
        IZCacheCore core = ZCacheProxyImpl.getCore();
        if (core != null) {
            core.removePack(packName);
        }
    }

    public static void clearAll() {
        IZCacheCore core = ZCacheProxyImpl.getCore();
        if (core != null) {
            core.removeAllPacks();
        }
    }
}
