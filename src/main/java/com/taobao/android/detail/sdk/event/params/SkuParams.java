package com.taobao.android.detail.sdk.event.params;

/**
 * The SKU detail a popup shows.
 */
public class SkuParams {
}
