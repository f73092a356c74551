// Stand-in for the buy SDK's provider (com.taobao.tao.purchase.inject): gives the current instance of a service.
package com.taobao.tao.purchase.inject;

public interface Provider<T> {
    T get();
}
