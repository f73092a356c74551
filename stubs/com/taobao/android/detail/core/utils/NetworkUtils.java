// Stand-in for the detail core's network helper: the connection type, as the SDK's own
// NetworkUtils reads it.
package com.taobao.android.detail.core.utils;

public class NetworkUtils extends com.taobao.android.detail.sdk.utils.NetworkUtils {
}
