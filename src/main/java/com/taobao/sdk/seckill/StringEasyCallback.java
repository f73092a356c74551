package com.taobao.sdk.seckill;

/**
 * The answer of one flash-sale request: its text, or a failure code and message.
 */
public interface StringEasyCallback {
    void onSuccess(String data);

    void onFailed(String code, String message);
}
