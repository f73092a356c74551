// Stand-in for the legacy buy SDK's component status (com.taobao.wireless.trade.mbuy.sdk.co.ComponentStatus):
// shown and changeable, shown but fixed, or not shown.
package com.taobao.wireless.trade.mbuy.sdk.co;

public enum ComponentStatus {
    NORMAL, DISABLE, HIDDEN
}
