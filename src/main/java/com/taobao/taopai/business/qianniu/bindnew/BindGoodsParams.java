/*
 * Serializable holder of a content id and an item id.
 */
package com.taobao.taopai.business.qianniu.bindnew;

import java.io.Serializable;

public class BindGoodsParams implements Serializable {
    public String contentId;
    public String itemId;
}
