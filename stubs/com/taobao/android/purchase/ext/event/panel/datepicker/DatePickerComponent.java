// Stand-in for the purchase SDK's date choice (com.taobao.android.purchase.ext.event.panel.datepicker): the event's
// mapping data with a "title", the "minDate", "maxDate" and "selectedDate" (ms) and the "validWeekdays" (1 Sunday to
// 7 Saturday; none: every day) with the "invalidTip" shown for another day.
package com.taobao.android.purchase.ext.event.panel.datepicker;

import android.util.Pair;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.wireless.trade.mbuy.sdk.co.misc.DatePickerData;

import java.util.Calendar;

public class DatePickerComponent {

    private final JSONObject data;

    public DatePickerComponent(JSONObject data) {
        this.data = data == null ? new JSONObject() : data;
    }

    public JSONObject getData() {
        return data;
    }

    public void setSelectedDate(long date) {
        data.put("selectedDate", date);
    }

    public Pair<Boolean, String> isValidWeekday(long timestamp) {
        JSONArray weekdays = data.getJSONArray("validWeekdays");
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp);
        if (weekdays == null || weekdays.isEmpty() || weekdays.contains(calendar.get(Calendar.DAY_OF_WEEK))) {
            return new Pair<>(true, null);
        }
        return new Pair<>(false, data.getString("invalidTip"));
    }

    /** The panel's title and range, starting at the chosen date (-1: none yet). */
    public DatePickerData getDatePickerBase() {
        return new DatePickerData() {
            {
                title = data.getString("title");
                minDate = data.getLongValue("minDate");
                maxDate = data.getLongValue("maxDate");
                currentDate = data.containsKey("selectedDate") ? data.getLongValue("selectedDate") : -1;
            }
        };
    }
}
