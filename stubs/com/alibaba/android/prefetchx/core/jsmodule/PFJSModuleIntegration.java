// Stand-in for the PrefetchX data prefetch SDK: com.alibaba.android.prefetchx.core.jsmodule.PFJSModuleIntegration.
package com.alibaba.android.prefetchx.core.jsmodule;

public class PFJSModuleIntegration {
}
