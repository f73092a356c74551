/*
 * Holds one shared registry of view factories, header view providers and first-page request
 * decorations for feed pages. Each kind can be stored in two ways: as a single default set through
 * the plain setters, or keyed by page type in a map and read through the overloads that take a
 * pageType. The two ways are separate, so a lookup by page type never falls back to the default.
 * Both the maps and the default fields are plain fields with no synchronization.
 */
package com.taobao.homeai.liquid_ext.bestpractice.common;

import com.taobao.homeai.liquid_ext.feeds.LiquidFeedFragment;

import java.util.HashMap;

/**
 * the Global class for LiquidBestPractice
 * <p>
 * the LiquidBestPracticeGlobal is a singleton class.
 */
public class LiquidBestPracticeRegistry {

    public static final String TAG = "LiquidBestPracticeGlobal";

    private LiquidBestPracticeRegistry() {

    }

    /**
     * get the static global object
     */
    public static LiquidBestPracticeRegistry getInstance() {
        // The instance is built when InstanceHolder is first loaded, which happens on the first
        // call here, and class initialization runs once per class loader.
        return LiquidBestPracticeRegistry.InstanceHolder.instance;
    }

    public static class InstanceHolder {
        public static LiquidBestPracticeRegistry instance = new LiquidBestPracticeRegistry();
    }

    /**
     * Keyed by page type; a lookup for a page type that was never stored returns null.
     */
    private HashMap<String, LiquidActionViewFactory> actionViewFactories = new HashMap<>();

    private HashMap<String, LiquidViewProvider> headerViewProviders = new HashMap<>();

    private HashMap<String, LiquidFeedFragment.FirstPageRequestDecoration> feedCallbacks = new HashMap<>();

    /**
     * Single default, independent of page type, and null until a setter stores one.
     */
    private LiquidActionViewFactory actionViewFactory;

    private LiquidViewProvider headerViewProvider;

    private LiquidFeedFragment.FirstPageRequestDecoration feedCallback;

    public void setActionViewFactory(LiquidActionViewFactory actionViewFactory) {
        this.actionViewFactory = actionViewFactory;
    }

    public void setHeaderViewProvider(LiquidViewProvider headerViewProvider) {
        this.headerViewProvider = headerViewProvider;
    }

    public LiquidActionViewFactory getActionViewFactory() {
        return actionViewFactory;
    }

    public LiquidViewProvider getHeaderViewProvider() {
        return headerViewProvider;
    }

    public LiquidFeedFragment.FirstPageRequestDecoration getFeedCallback() {
        return feedCallback;
    }

    public void setFeedCallback(LiquidFeedFragment.FirstPageRequestDecoration feedCallback) {
        this.feedCallback = feedCallback;
    }

    /**
     * A second put for the same pageType replaces the earlier decoration, and because the map is a
     * HashMap a null pageType is accepted as a key.
     */
    public void putFeedCallback(String pageType, LiquidFeedFragment.FirstPageRequestDecoration feedCallback) {
        this.feedCallbacks.put(pageType, feedCallback);
    }

    public LiquidActionViewFactory getActionViewFactory(String pageType) {
        return actionViewFactories.get(pageType);
    }

    public LiquidViewProvider getHeaderViewProvider(String pageType) {
        return headerViewProviders.get(pageType);
    }

    public LiquidFeedFragment.FirstPageRequestDecoration getFeedCallback(String pageType) {
        return feedCallbacks.get(pageType);
    }

    /**
     * Clears one page type from all three maps, skipping any map that lacks it; the single default
     * values set through the setters stay untouched.
     */
    public void removeEntry(String pageType) {
        if (actionViewFactories.containsKey(pageType)) {
            actionViewFactories.remove(pageType);
        }
        if (headerViewProviders.containsKey(pageType)) {
            headerViewProviders.remove(pageType);
        }
        if (feedCallbacks.containsKey(pageType)) {
            feedCallbacks.remove(pageType);
        }
    }
}
