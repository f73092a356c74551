/*
 * Adds the channel code to the common params; the code chooses both the requested channel and the
 * cache file name, and setCacheable only switches the inherited cache flag.
 */
package com.taobao.taopai.material.request.musicetype;

import com.taobao.taopai.material.request.base.MaterialRequestParams;

/**
 * The music categories of a channel (videomaterial.music.type.list).
 */
public class MusicCategoryRequest extends MaterialRequestParams {
    private final long channelCode;

    public MusicCategoryRequest(long channelCode) {
        this.channelCode = channelCode;
    }

    public long getChannelCode() {
        return channelCode;
    }

    public void setCacheable(boolean cacheable) {
        setUseCache(cacheable);
    }
}
