package com.taobao.android.detail.sdk.request.jhs;

import java.io.Serializable;

/**
 * 聚划算开团提醒结果.
 */
public class RemindResult implements Serializable {
}
