// Stand-in for the detail SDK's app adapter (com.taobao.android.detail.datasdk.protocol.adapter.core),
// which the host app supplies: the kit's app adapter (app identity, status bar) and the navigation bar size.
package com.taobao.android.detail.datasdk.protocol.adapter.core;

public interface IAppAdapter extends com.taobao.android.detail.protocol.adapter.core.IAppAdapter {

    int getsNavigtionBarHeight();
}
