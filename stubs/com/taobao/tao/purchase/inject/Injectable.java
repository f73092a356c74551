// Stand-in for the purchase SDK's injectable type (com.taobao.tao.purchase.inject): a supplier the host hands in.
package com.taobao.tao.purchase.inject;

public interface Injectable {
}
