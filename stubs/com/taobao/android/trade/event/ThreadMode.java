// Stand-in for the trade event bus's delivery thread choice (detail SDK host).
package com.taobao.android.trade.event;

public enum ThreadMode {
    MainThread, CurrentThread, CURRENT
}
