package com.taobao.ranger3.util;

import android.net.Uri;

/**
 * 请求 ABTest 实验详情的调用方：提供当前页面地址
 */
public interface ReinforceCallback {
    Uri uri();
}
