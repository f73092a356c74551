package com.taobao.android.detail.sdk.request.recommend;

import java.io.Serializable;

/**
 * 加购推荐结果.
 */
public class RecommendBuyMoreModel implements Serializable {
}
