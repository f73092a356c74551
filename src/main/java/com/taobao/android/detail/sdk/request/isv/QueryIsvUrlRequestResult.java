package com.taobao.android.detail.sdk.request.isv;

import java.io.Serializable;

/**
 * 定制链接.
 */
public class QueryIsvUrlRequestResult implements Serializable {
}
