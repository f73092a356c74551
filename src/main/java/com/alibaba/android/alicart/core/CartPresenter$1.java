/*
 * A one-entry string map that puts the given key and value at construction and also keeps the
 * presenter, key and value as fields.
 */
package com.alibaba.android.alicart.core;

import java.util.HashMap;

class CartPresenter$1 extends HashMap<String, String> {

    final CartPresenter presenter;

    final String key;

    final String value;

    CartPresenter$1(CartPresenter cartPresenter, String key, String value) {
        super();
        presenter = cartPresenter;
        this.key = key;
        this.value = value;
        this.put(key, value);
    }
}
