// Stand-in for the legacy buy SDK's date picker mode (com.taobao.wireless.trade.mbuy.sdk.co.misc.DatePickerMode).
package com.taobao.wireless.trade.mbuy.sdk.co.misc;

public enum DatePickerMode {
    DATE, DATE_AND_TIME
}
