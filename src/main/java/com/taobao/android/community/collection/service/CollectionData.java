package com.taobao.android.community.collection.service;

import com.taobao.android.community.core.network.ResponseData;

/**
 * Answer of the add and remove collection calls: whether it took effect, and the message to show.
 */
public class CollectionData extends ResponseData {

    public boolean result;

    public String toastMsg;

    @Override
    public boolean isSuccess() {
        return result;
    }
}
