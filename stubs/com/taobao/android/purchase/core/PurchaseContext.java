// Stand-in for the buy SDK's start context (com.taobao.android.purchase.core; the order engine is a host this build
// has not): what the order page's start tasks run with.
package com.taobao.android.purchase.core;

public class PurchaseContext {
}
