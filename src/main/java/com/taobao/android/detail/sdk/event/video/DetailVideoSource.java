package com.taobao.android.detail.sdk.event.video;

/**
 * Where a detail video plays from.
 */
public class DetailVideoSource {
}
