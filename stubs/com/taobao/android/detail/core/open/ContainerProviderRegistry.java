// Stand-in for the detail SDK's registry of description container providers (com.taobao.android.detail.core.open):
// the page's providers by the kind of container they make.
package com.taobao.android.detail.core.open;

import com.taobao.android.detail.core.detail.widget.container.ContainerProvider;

public interface ContainerProviderRegistry {

    /** The provider of that kind, or null when none is registered. */
    ContainerProvider getProvider(int type);
}
