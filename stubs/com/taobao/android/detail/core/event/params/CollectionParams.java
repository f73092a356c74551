// Stand-in for the detail SDK's favourite state parameter: the item is favourited (DONE) or not (NORMAL).
package com.taobao.android.detail.core.event.params;

public enum CollectionParams {
    NORMAL, DONE
}
