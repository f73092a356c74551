// Stand-in for the purchase SDK's injected service type (com.taobao.tao.purchase.inject): a service the host hands in
// through an @ExternalInject field.
package com.taobao.tao.purchase.inject;

public interface InjectedService {
}
