/*
 * Single-method callback that accepts one untyped value and returns nothing.
 */
package com.taobao.taopai.stage;

public
interface Consumer2 {
    void accept(Object value);
}
