package com.taobao.android.detail.sdk.request.area;

import java.io.Serializable;

/**
 * 宝贝可配送区域 (C店).
 */
public class QueryCSupportedAreaListResult implements Serializable {
}
