package com.taobao.taopai.business.request.topic;

import java.io.Serializable;

/**
 * The answer of mtop.taobao.detail.getdetail. No screen of this version reads or sets its fields, so it names none.
 */
public class GoodsDetailModel implements Serializable {
}
