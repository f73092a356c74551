/*
 * Keeps a process-wide registry that maps integer ids to ManifestLoader instances, and builds the
 * network request that fetches a PHA manifest. createContainer creates a loader and registers it
 * under the loader's hashCode, which becomes the id the caller uses later. getContainer looks that
 * loader up, and destroyContainer removes and destroys it. All loaders share one Handler bound to
 * the main looper. The map is a plain HashMap, and only createContainer carries a UiThread
 * annotation.
 */
package com.taobao.pha.core.phacontainer;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.UiThread;

import com.alibaba.fastjson.JSONObject;
import com.taobao.pha.core.PhaRuntime;
import com.taobao.pha.core.tabcontainer.TabConfig;
import com.taobao.pha.core.utils.PHAUtils;
import com.taobao.pha.core.utils.WorkerDownloader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import anetwork.channel.Header;
import anetwork.channel.entity.BasicHeader;
import app.support.ContainerManager;

public class PhaContainerManager {
    private static volatile PhaContainerManager instance;
    private final Map<Integer, ManifestLoader> containers = new HashMap<Integer, ManifestLoader>();
    private final Handler                      mainHandler;

    /**
     * Uses the tab controller's "__accept_header__" config when both the runtime and its
     * controller exist. Otherwise it falls back to preferring the manifest JSON type over HTML,
     * which gets weight 0.8.
     */
    private static String defaultAcceptHeader() {
        String accept_default = "application/x-pha-manifest+json,text/html;q=0.8";
        if (PhaRuntime.getInstance() != null) {
            TabConfig tabController = PhaRuntime.getInstance().getTabController();
            if (tabController != null) {
                return tabController.getConfig("__accept_header__", accept_default);
            }
        }
        return accept_default;
    }

    /**
     * Returns null for a null uri. Otherwise it downloads the tagged URL with a user-agent header
     * and an Accept header, and returns whatever WorkerDownloader.download returns.
     */
    public static String buildPhaRequest(Uri initialUri) {
        if (initialUri == null) return null;

        // add wh_ttid=native to URL
        String ttidKey = "wh_ttid";
        String ttidValue = "native";
        if (initialUri.getQueryParameter(ttidKey) == null) {
            initialUri = initialUri.buildUpon().appendQueryParameter(ttidKey, ttidValue).build();
        }
        String initialUrl = initialUri.toString();

        if (PhaRuntime.getInstance() != null && PhaRuntime.getInstance().getLoggerKeys() != null) {
            JSONObject params = new JSONObject();
            params.put("url", initialUrl);
            String paramsString = params.toJSONString();
        }

        List<Header> headers = new ArrayList<Header>();
        // modify user agent
        headers.add(new BasicHeader("user-agent", PHAUtils.getUserAgent()));
        // add Accept header
        headers.add(new BasicHeader("Accept", defaultAcceptHeader()));

        return WorkerDownloader.download(initialUrl, headers);
    }

    /**
     * This one main-looper Handler is passed to every ManifestLoader that this manager creates.
     */
    public PhaContainerManager() {
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Uses double-checked locking. The volatile field ensures that a thread passing the first null
     * check sees a fully constructed instance.
     */
    public static PhaContainerManager getInstance() {
        if (instance == null) {
            synchronized (PhaContainerManager.class) {
                if (instance == null) {
                    instance = new PhaContainerManager();
                }
            }
        }
        return instance;
    }

    /**
     * Returns null for an unknown id or one already destroyed.
     */
    public ManifestLoader getContainer(int containerId) {
        return containers.get(containerId);
    }

    @UiThread
    public int createContainer(Uri initialUri, String initialData) {
        return createContainerInternal(initialUri, initialData, false);
    }

    /**
     * Returns 0 for a null uri, so 0 never refers to a registered container.
     */
    public int createContainerInternal(Uri initialUri, String initialData, boolean swipeable) {
        if (initialUri == null) {
            return 0;
        }
        ContainerManager containerManager = ContainerManager.getInstance();
        if (containerManager != null) {
            String pageUrl = containerManager.getPageUrl(initialUri);
            // When ContainerManager resolves a page URL, the loader starts loading the manifest
            // right away. Otherwise control falls through to the constructor that takes the
            // initial data.
            if (pageUrl != null) {
                ManifestLoader loader = new ManifestLoader(mainHandler, initialUri);
                loader.loadManifest(initialUri, pageUrl);
                int containerId = loader.hashCode();
                containers.put(containerId, loader);
                return containerId;
            }
        }
        ManifestLoader loader = new ManifestLoader(initialUri, initialData, false,
                mainHandler, false);
        int containerId = loader.hashCode();
        containers.put(containerId, loader);
        return containerId;
    }

    public void destroyContainer(final int containerId) {
        // Removing the entry before destroy stops getContainer from returning a loader that is
        // being torn down. An unknown id does nothing.
        ManifestLoader loader = containers.remove(containerId);
        if (loader != null) {
            loader.destroy();
        }
    }
}
