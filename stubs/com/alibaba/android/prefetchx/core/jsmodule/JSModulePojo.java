// Stand-in for the PrefetchX SDK's stored JS module, kept in the AVFS file cache.
package com.alibaba.android.prefetchx.core.jsmodule;

import java.io.Serializable;

public class JSModulePojo implements Serializable {
}
