package com.taobao.tao.sku.entity.dto;

/**
 * An action of the SKU panel handed on to the host page as it is (result 8).
 */
public class NotifyActionModel {
}
