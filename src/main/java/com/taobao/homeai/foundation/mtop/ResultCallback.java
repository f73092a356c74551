/*
 * Generic callback interface parameterized by result type; it declares no methods.
 */
package com.taobao.homeai.foundation.mtop;

public interface ResultCallback<T> {
}
