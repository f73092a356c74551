package com.taobao.android.detail.sdk.request.endorsement;

import java.io.Serializable;

/**
 * 店铺背书信息.
 */
public class EndorsementResult implements Serializable {
}
