package com.taobao.android.detail.sdk.model.network.panorama;

/**
 * The swing count of a panorama file after the reported swings were added.
 */
public class IncreaseRotateCountNumModel extends GetRotateCountNumModel {
}
