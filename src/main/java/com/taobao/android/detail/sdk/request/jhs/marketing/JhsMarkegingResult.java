package com.taobao.android.detail.sdk.request.jhs.marketing;

import java.io.Serializable;

/**
 * 聚划算营销信息.
 */
public class JhsMarkegingResult implements Serializable {
}
