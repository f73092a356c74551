package com.taobao.android.detail.sdk.utils.ocr;

/**
 * Gives the spoken description for a key, or the default.
 */
public interface ContentDescriber {
    String describe(String key, String def);
}
