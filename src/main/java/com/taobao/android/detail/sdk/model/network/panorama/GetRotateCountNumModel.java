package com.taobao.android.detail.sdk.model.network.panorama;

import java.io.Serializable;

/**
 * The swing count of a panorama file as the server keeps it; a negative result turns counting off.
 */
public class GetRotateCountNumModel implements Serializable {
    public int result;
}
