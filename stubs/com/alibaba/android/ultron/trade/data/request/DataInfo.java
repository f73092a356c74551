// Stand-in for the Ultron trade SDK's request data (com.alibaba.android.ultron.trade.data.request):
// what a built page holds.
package com.alibaba.android.ultron.trade.data.request;

public enum DataInfo {
    NORMAL_DATA, EMPTY_DATA, ERROR_DATA
}
