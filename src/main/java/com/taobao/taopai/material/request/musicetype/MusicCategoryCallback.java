/*
 * Receives either the category list, from the cache or the network, or an error code and message.
 */
package com.taobao.taopai.material.request.musicetype;

import com.taobao.taopai.material.bean.MusicCategoryBean;

import java.util.List;

/**
 * The answer of a MusicCategoryRequest.
 */
public interface MusicCategoryCallback {
    void onSuccess(List<MusicCategoryBean> categories);

    void onError(String errno, String errmsg);
}
