package com.taobao.android.detail.sdk.request.share;

import java.io.Serializable;

/**
 * 分享有奖结果.
 */
public class ShareThenAwardModel implements Serializable {
}
