// Stand-in for the detail SDK's open API component under its config name (com.taobao.android.detail.core.open).
package com.taobao.android.detail.core.open;

public interface ComponentConfig extends ActivityComponent {
}
