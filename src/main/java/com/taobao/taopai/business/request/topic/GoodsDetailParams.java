package com.taobao.taopai.business.request.topic;

import java.io.Serializable;

/**
 * The request data of mtop.taobao.detail.getdetail. No screen of this version reads or sets its fields, so it names none.
 */
public class GoodsDetailParams implements Serializable {
}
