package com.taobao.tphome.cart.widget;

/**
 * The cart's DinamicX widget builder (-1154450094495690322). The cart's cards are drawn as plain
 * cards by the trade presenter here, so no template builds it.
 */
public class CartWidgetBuilder {
}
