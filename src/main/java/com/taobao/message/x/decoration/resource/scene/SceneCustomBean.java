/*
 * Describes how one scene is decorated: a key naming the id field the scene acts on, an interact
 * template and a notice template. Each template carries a template id, its data and, for notices,
 * display text. DEFAULT_CONFIG is a JSON map from scene names to objects of this same shape.
 */
package com.taobao.message.x.decoration.resource.scene;

import android.support.annotation.Keep;

import com.alibaba.fastjson.JSONObject;

@Keep
public class SceneCustomBean {
    /**
     * Names the id field the scene keys on; in the default config it is itemId for the detail
     * scene and orderId for every order scene.
     */
    public String actionKey;
    /**
     * Template for the interactive card; every scene in the default config sets it, always with
     * template 113001.
     */
    public TemplateCustomBean interact;
    /**
     * Template for the notice; the detail scene in the default config has none, so this field
     * keeps its default null there.
     */
    public TemplateCustomBean notice;

    @Keep
    public static class TemplateCustomBean{
        public String templateId;
        /**
         * Values here may hold ${name} placeholders, such as ${orderId} or ${totalPrice}, rather
         * than final text.
         */
        public JSONObject templateData;
        /**
         * Plain-text form of the notice; in the default config only notice templates set it,
         * always together with summary.
         */
        public String noticeText;
        public String summary;
    }

    /**
     * JSON keyed by scene name: detail, order, order_edit_address and order_edit_info. The \\n\\n
     * in the Java literal reaches the JSON as \n\n, which a JSON parser reads as two line breaks
     * in noticeText.
     */
    public static final String DEFAULT_CONFIG = "{\"detail\":{\"actionKey\":\"itemId\",\"interact\":{\"templateId\":\"113001\",\"templateData\":{\"title\":\"${title}\",\"btnText\":\"发送商品\",\"iconUrl\":\"${imageURL}\",\"price\":\"${price}\"}}},\"order\":{\"actionKey\":\"orderId\",\"interact\":{\"templateId\":\"113001\",\"templateData\":{\"title\":\"你可能想咨询该订单\",\"btnText\":\"发送订单\",\"iconUrl\":\"${firstItemUrl}\",\"content\":\"共${itemQuantity}件商品：合计 ${totalPrice}\"}},\"notice\":{\"templateId\":\"114001\",\"templateData\":{\"orderTitle\":\"你正在咨询的订单\",\"itemUrl\":\"${firstItemUrl}\",\"itemTitle\":\"${firstItemName}\",\"itemQuantity\":\"${itemQuantity}\",\"btnText\":\"查看\",\"totalPrice\":\"${totalPrice}\",\"orderId\":\"${orderId}\",\"orderCreateTime\":\"${createTime}\"},\"summary\":\"你正在咨询的订单\",\"noticeText\":\"订单号:${orderId}\\n\\n共${itemQuantity}件商品,合计${totalPrice}\\n\\n交易时间:${createTime}\"}},\"order_edit_address\":{\"actionKey\":\"orderId\",\"interact\":{\"templateId\":\"113001\",\"templateData\":{\"title\":\"您希望修改地址的订单\",\"btnText\":\"发送订单\",\"iconUrl\":\"${firstItemUrl}\",\"content\":\"共${itemQuantity}件商品：合计 ${totalPrice}\"}},\"notice\":{\"templateId\":\"114001\",\"templateData\":{\"orderTitle\":\"您希望修改地址的订单\",\"itemUrl\":\"${firstItemUrl}\",\"itemTitle\":\"${firstItemName}\",\"itemQuantity\":\"${itemQuantity}\",\"btnText\":\"查看\",\"totalPrice\":\"${totalPrice}\",\"orderId\":\"${orderId}\",\"orderCreateTime\":\"${createTime}\"},\"summary\":\"以下订单消费者希望修改收货地址\",\"noticeText\":\"以下订单消费者希望修改收货地址\\n\\n订单号:${orderId}\\n\\n共${itemQuantity}件商品,合计${totalPrice}\\n\\n交易时间:${createTime}\"}},\"order_edit_info\":{\"actionKey\":\"orderId\",\"interact\":{\"templateId\":\"113001\",\"templateData\":{\"title\":\"您希望修改商品信息的订单\",\"btnText\":\"发送订单\",\"iconUrl\":\"${firstItemUrl}\",\"content\":\"共${itemQuantity}件商品：合计 ${totalPrice}\"}},\"notice\":{\"templateId\":\"114001\",\"templateData\":{\"orderTitle\":\"您希望修改商品信息的订单\",\"itemUrl\":\"${firstItemUrl}\",\"itemTitle\":\"${firstItemName}\",\"itemQuantity\":\"${itemQuantity}\",\"btnText\":\"查看\",\"totalPrice\":\"${totalPrice}\",\"orderId\":\"${orderId}\",\"orderCreateTime\":\"${createTime}\"},\"summary\":\"以下订单消费者希望修改商品信息\",\"noticeText\":\"以下订单消费者希望修改商品信息\\n\\n订单号:${orderId}\\n\\n共${itemQuantity}件商品,合计${totalPrice}\\n\\n交易时间:${createTime}\"}}}";
}
