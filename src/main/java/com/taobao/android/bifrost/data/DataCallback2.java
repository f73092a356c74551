package com.taobao.android.bifrost.data;

/**
 * Answer of a page request: onSuccess with the parsed bundle (code SUCCESS or EMPTY), onFailure with
 * the error code and message.
 */
public interface DataCallback2 {

    void onSuccess(DataResult dataResult);

    void onFailure(DataResult dataResult);
}
