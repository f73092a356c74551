// Stand-in for the legacy buy SDK's date choice (com.taobao.wireless.trade.mbuy.sdk.co.misc.DatePickerData): a delivery
// date's title, mode, earliest, latest and current dates (-1: none yet).
package com.taobao.wireless.trade.mbuy.sdk.co.misc;

public class DatePickerData {
    protected String title;
    protected DatePickerMode mode = DatePickerMode.DATE;
    protected long minDate;
    protected long maxDate;
    protected long currentDate = -1;

    public String getTitle() {
        return title;
    }

    public DatePickerMode getMode() {
        return mode;
    }

    public long getMinDate() {
        return minDate;
    }

    public long getMaxDate() {
        return maxDate;
    }

    public long getCurrentDate() {
        return currentDate;
    }
}
