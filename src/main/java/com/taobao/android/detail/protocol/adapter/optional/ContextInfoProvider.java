/*
 * Maps a Context to a ProviderInfo holding public, mutable name and value strings.
 */
package com.taobao.android.detail.protocol.adapter.optional;

import android.content.Context;

public interface ContextInfoProvider {

    public ProviderInfo getInfo(Context context);

    public static class ProviderInfo {
        public String name;
        public String value;
    }
}
