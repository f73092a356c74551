package com.taobao.android.community.core.network;

import java.io.Serializable;

/**
 * Parsed data of an mtop answer. Types whose answer carries a result flag override isSuccess; a
 * plain answer that parsed counts as a success.
 */
public class ResponseData implements Serializable {

    public boolean isSuccess() {
        return true;
    }
}
