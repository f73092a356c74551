package com.taobao.android.detail.sdk.request.jhs.marketingaction;

import java.io.Serializable;

/**
 * 聚划算营销操作结果.
 */
public class JhsMarkegingActionResult implements Serializable {
}
