// Stand-in for the PrefetchX data prefetch SDK: rewrites a Weex URL for prefetching; with no prefetch rules it keeps the URL.
package com.alibaba.android.prefetchx.core.jsmodule;

import android.content.Context;

public class PFJSModuleIntegration {

    public String evolve(Context context, String weexUrl, String bundleUrl) {
        return weexUrl;
    }
}
