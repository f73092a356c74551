/*
 * Outcome callback: onSuccess carries a T result, onError a message string.
 */
package com.taobao.pha.core;

public interface ResultCallback<T> {
  void onSuccess(T result);
  void onError(String error);
}
