// Stand-in for the purchase SDK's injection kinds (com.taobao.tao.purchase.inject): one shared instance, or a
// new one for each use.
package com.taobao.tao.purchase.inject;

public enum InjectType {
    STATIC,
    INSTANCE
}
