package com.taobao.PRA;

import android.app.Application;
import android.content.Context;
import android.taobao.windvane.extra.uc.WVUCWebView;

/**
 * Holds the adapter through which the app hands PRA its application, its page map and the web views that pages
 * are pre-rendered in.
 */
public class PRAAdapterManager {

    private static final PRAAdapterManager INSTANCE = new PRAAdapterManager();
    private PRAAdapter adapter;

    public static PRAAdapterManager getInstance() {
        return INSTANCE;
    }

    public void setAdapter(PRAAdapter adapter) {
        this.adapter = adapter;
    }

    public PRAAdapter getAdapter() {
        return adapter;
    }

    public interface PRAAdapter {
        WVUCWebView createWebView(Context context);

        Application getApplication();

        /** The JSON map from page names to the pages to pre-render. */
        String getPageMap();
    }
}
