/*
 * Wraps a FeedsController built from a liquid name and msCode. The Builder forwards most settings
 * straight to the controller's builder, and build installs a first-page hook before the controller
 * is built. That hook passes the first page's params through the RequestAdapter, which fills in
 * liquidName, and then through the RequestHandler; it names the cache entry by the handler or by
 * the sorted params. After building, the instance methods forward to the controller, and
 * refreshCells rebinds the controller's RecyclerView adapter directly.
 */
package com.taobao.homeai.liquid_ext.feeds;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONArray;
import com.taobao.android.cmykit.liquid.network.NetStrategy;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import app.support.CustomFunction;

/**
 * A liquid list named by its liquidName and msCode, laid into a container. The requests and the
 * rendering are those of {@link FeedsController}; the handlers below shape the request params.
 */
public class LiquidFeedView {

    /**
     * Owns the list; each instance method below works through it.
     */
    private final FeedsController controller;

    private LiquidFeedView(FeedsController controller) {
        this.controller = controller;
    }

    /**
     * Keeps the handler and adapter until build; every other setting goes into the controller's
     * builder at the moment it is set.
     */
    public static class Builder {
        private final FeedsController.Builder builder;
        private RequestHandler requestHandler;
        private RequestAdapter requestAdapter;

        public Builder(String liquidName, String msCode) {
            builder = new FeedsController.Builder(liquidName, msCode);
        }

        public Builder setNetStrategy(NetStrategy netStrategy) {
            builder.setNetStrategy(netStrategy);
            return this;
        }

        public Builder setContainer(ViewGroup container) {
            builder.setParentContainer(container);
            return this;
        }

        @SuppressWarnings("unchecked")
        public Builder setParams(HashMap params) {
            builder.setRequestParams(params);
            return this;
        }

        public Builder setLoadMoreEnabled(boolean enabled) {
            builder.setAutoLoadMore(enabled);
            return this;
        }

        public Builder registerFunction(String name, CustomFunction function) {
            builder.putLiquidHandler(name, function);
            return this;
        }

        public Builder setRequestHandler(RequestHandler handler) {
            this.requestHandler = handler;
            return this;
        }

        public Builder setRequestAdapter(RequestAdapter adapter) {
            this.requestAdapter = adapter;
            return this;
        }

        /** Builds the list into its container and sends the first request. */
        public LiquidFeedView build() {
            // Captured when build runs, so a handler or adapter set on this builder later only
            // takes effect through another build.
            final RequestHandler handler = requestHandler;
            final RequestAdapter adapter = requestAdapter;
            builder.setFirstPageRequestHook(new FeedsController.FirstPageRequestHook() {
                @Override
                public HashMap<String, String> prepareFirstPageParams(HashMap<String, String> preParams) {
                    HashMap<String, String> params = preParams;
                    // Without an adapter, the params reach the handler exactly as the controller
                    // passed them.
                    if (adapter != null) {
                        // processParams runs first; the default turns null into an empty map so
                        // the put below has a map to write to. The adapter's name then overwrites
                        // any liquidName already present, and the handler sees it. For example,
                        // {q=sofa} with an adapter returning list_a becomes {q=sofa,
                        // liquidName=list_a}.
                        params = adapter.processParams(params);
                        params.put("liquidName", adapter.getLiquidName(params));
                    }
                    return handler != null ? handler.prepareFirstPageParams(params) : params;
                }

                @Override
                public String getCacheKey(HashMap<String, String> params) {
                    // Without a handler, the key comes from keyOf over the params as the hook
                    // received them.
                    return handler != null ? handler.getCacheKey(params) : RequestHandler.keyOf(params);
                }
            });
            // The controller is only created here, after the hook is in place.
            return new LiquidFeedView(builder.build());
        }
    }

    /** Shapes the first page's params and names its cache entry. */
    public static class RequestHandler {

        /**
         * The default returns the params unchanged; an override runs after the adapter, so
         * liquidName is already set when an adapter exists.
         */
        public HashMap<String, String> prepareFirstPageParams(HashMap<String, String> params) {
            return params;
        }

        /** The params, sorted by name, so that equal requests share one entry. */
        public String getCacheKey(HashMap<String, String> params) {
            return keyOf(params);
        }

        /**
         * Copying into a TreeMap puts the entries in key order, so the key does not depend on
         * HashMap iteration order: {b=2, a=1} gives liquid_feed_a=1_b=2. Null params give plain
         * liquid_feed, and a null value is written as null. Keys must be non-null, since TreeMap's
         * natural ordering rejects null.
         */
        static String keyOf(HashMap<String, String> params) {
            StringBuilder key = new StringBuilder("liquid_feed");
            if (params != null) {
                for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
                    key.append('_').append(entry.getKey()).append('=').append(entry.getValue());
                }
            }
            return key.toString();
        }
    }

    /** Gives the liquidName of every request, from its params. */
    public static abstract class RequestAdapter {

        /**
         * Turns a null map into an empty one, so the hook can always put liquidName into the
         * result of the default.
         */
        public HashMap<String, String> processParams(HashMap<String, String> params) {
            return params != null ? params : new HashMap<String, String>();
        }

        public abstract String getLiquidName(HashMap<String, String> params);
    }

    /** Set to render the first page itself. */
    public abstract static class RenderListener extends FeedsController.RenderListener {
    }

    public void setRenderListener(RenderListener listener) {
        controller.setRenderListener(listener);
    }

    public void requestFirstPage() {
        controller.requestFirstPage();
    }

    /** Requests the first page again with these params. */
    @SuppressWarnings("unchecked")
    public void request(String msCode, HashMap params, NetStrategy netStrategy) {
        controller.requestPage(msCode, params, netStrategy);
    }

    public void setEmptyViewProvider(FeedsController.EmptyViewProvider provider) {
        controller.setEmptyViewProvider(provider);
    }

    public void renderCells(JSONArray cells) {
        controller.renderCells(cells);
    }

    /** Binds the shown cells again, so that their functions read the current values. */
    public void refreshCells() {
        // Does nothing until the controller has a RecyclerView with an adapter; after that, every
        // bound item is rebound.
        RecyclerView recyclerView = controller.getRecyclerView();
        if (recyclerView != null && recyclerView.getAdapter() != null) {
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    public void loadMoreHideFooter() {
        controller.loadMoreHideFooter();
    }
}
