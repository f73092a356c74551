// Stand-in for the Weex rendering engine: one rendered Weex page. No page script runs: a page rendered from its url is an empty root view of the page, handed to the render listener.
package com.taobao.weex;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WXSDKInstance {

    /** Told of the page's events (component events and global events). */
    public interface EventListener {
        void onEvent(String ref, String type, Map<String, Object> params);
    }

    /** Told when the page shows and hides (its activity starts and stops). */
    public interface j {
        void onAppear();

        void onDisappear();
    }

    private final Context context;
    private final List<EventListener> listeners = new ArrayList<>();
    private final List<com.taobao.weex.ui.component.WXComponent> activityStateListeners = new ArrayList<>();
    private final List<j> appearListeners = new ArrayList<>();
    private IWXRenderListener renderListener;
    private String bundleUrl;
    private boolean destroyed;

    public WXSDKInstance(Context context) {
        this.context = context;
        WXSDKManager.getInstance().addInstance(this);
    }

    public Context getContext() {
        return context;
    }

    /** The instance's id under its obfuscated name. */
    public String N() {
        return String.valueOf(System.identityHashCode(this));
    }

    /** The instance's context under its obfuscated name. */
    public Context O() {
        return context;
    }

    public String getBundleUrl() {
        return bundleUrl;
    }

    /** The bundle url under its obfuscated name. */
    public String al() {
        return bundleUrl;
    }

    /** The url a resource of the given type is loaded from; the stand-in has no url adapter, so the url itself. */
    public android.net.Uri rewriteUri(android.net.Uri uri, String type) {
        return uri;
    }

    public void setBundleUrl(String bundleUrl) {
        this.bundleUrl = bundleUrl;
    }

    public void addEventListener(EventListener listener) {
        listeners.add(listener);
    }

    public void fireEvent(String ref, String type, Map<String, Object> params) {
        if (destroyed) {
            return;
        }
        for (EventListener listener : new ArrayList<>(listeners)) {
            listener.onEvent(ref, type, params == null ? new HashMap<String, Object>() : params);
        }
    }

    /** Sends a global event to the page. */
    public void a(String eventName, Map<String, Object> params) {
        fireEvent(null, eventName, params);
    }

    public void registerRenderListener(IWXRenderListener listener) {
        renderListener = listener;
    }

    /** Renders the page at url (under its obfuscated name): its root view goes to the render listener. */
    public void a(String pageName, String url, Map<String, Object> options, String jsonInitData, com.taobao.weex.common.WXRenderStrategy strategy) {
        setBundleUrl(url);
        if (renderListener == null || destroyed) {
            return;
        }
        android.widget.FrameLayout root = new android.widget.FrameLayout(context);
        root.setTag(url);
        renderListener.onViewCreated(this, root);
        renderListener.onRenderSuccess(this, 0, 0);
    }

    /** Destroys the page (under its obfuscated name). */
    public void d() {
        markDestroyed();
        renderListener = null;
    }

    public void registerActivityStateListener(com.taobao.weex.ui.component.WXComponent component) {
        if (!activityStateListeners.contains(component)) {
            activityStateListeners.add(component);
        }
    }

    /** Adds a listener of the page's showing and hiding. */
    public void a(j listener) {
        appearListeners.add(listener);
    }

    /** The page's activity started: its components and appear listeners are told. */
    public void onActivityStart() {
        for (com.taobao.weex.ui.component.WXComponent component : new ArrayList<>(activityStateListeners)) {
            component.onActivityStart();
        }
        for (j listener : new ArrayList<>(appearListeners)) {
            listener.onAppear();
        }
    }

    /** The page's activity stopped: its components and appear listeners are told. */
    public void onActivityStop() {
        for (com.taobao.weex.ui.component.WXComponent component : new ArrayList<>(activityStateListeners)) {
            component.onActivityStop();
        }
        for (j listener : new ArrayList<>(appearListeners)) {
            listener.onDisappear();
        }
    }

    /** The page's activity is destroyed: its components are told. */
    public void onActivityDestroy() {
        for (com.taobao.weex.ui.component.WXComponent component : new ArrayList<>(activityStateListeners)) {
            component.onActivityDestroy();
        }
        activityStateListeners.clear();
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    /** Whether the page is destroyed (under its obfuscated name). */
    public boolean g() {
        return destroyed;
    }

    protected void markDestroyed() {
        destroyed = true;
        listeners.clear();
    }
}
