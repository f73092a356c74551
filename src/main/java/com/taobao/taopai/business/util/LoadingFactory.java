package com.taobao.taopai.business.util;

import android.view.View;

/**
 * Gives the loading view provider: the host pages' loading panel, shown as soon as it is added.
 */
public class LoadingFactory extends ViewProviderFactory {

    public LoadingViewProvider createProvider() {
        ViewProvider provider = getLoadingViewProvider();
        return context -> {
            View view = provider.createView(context);
            view.setVisibility(View.VISIBLE);
            return view;
        };
    }
}
