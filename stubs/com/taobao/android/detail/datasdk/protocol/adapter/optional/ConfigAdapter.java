// Stand-in for the detail SDK's config protocol (com.taobao.android.detail.datasdk.protocol.adapter.optional): the
// host's remote config by namespace and key.
package com.taobao.android.detail.datasdk.protocol.adapter.optional;

public interface ConfigAdapter {
    String getConfig3(String namespace, String key, String defaultValue);
}
