// Stand-in for the beehive event bus delivery threads (com.alipay.mobile.beehive.eventbus.ThreadMode).
package com.alipay.mobile.beehive.eventbus;

public enum ThreadMode {
    CURRENT
}
