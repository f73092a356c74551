// Stand-in for the detail SDK's open API component (com.taobao.android.detail.core.open):
// what a popup's content registers with the page's SDK while it is shown.
package com.taobao.android.detail.core.open;

import app.support.BaseMessageHandler;

public interface ActivityComponent {

    /** The component's module that takes messages under the key, or null. */
    BaseMessageHandler getMessageChannel(String key);

    void notifyDataSetChanged();
}
