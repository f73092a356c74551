// Stand-in for the trade event bus's delivery thread choice (detail SDK host, part P8's).
package com.taobao.android.trade.event;

public enum ThreadMode {
    MainThread, CurrentThread, CURRENT
}
