package com.taobao.android.detail.sdk.request.rights;

import java.io.Serializable;

/**
 * 服务保障列表.
 */
public class RightListModel implements Serializable {
}
