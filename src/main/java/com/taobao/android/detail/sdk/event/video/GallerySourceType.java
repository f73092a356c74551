package com.taobao.android.detail.sdk.event.video;

/**
 * Which gallery a media event comes from.
 */
public enum GallerySourceType {
}
