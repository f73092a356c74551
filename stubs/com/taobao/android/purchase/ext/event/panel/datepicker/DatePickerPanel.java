// Stand-in for the purchase SDK's date panel (com.taobao.android.purchase.ext.event.panel.datepicker): the buy kit's
// date picker panel, told of the chosen date and asking a validator about each date under this SDK's names.
package com.taobao.android.purchase.ext.event.panel.datepicker;

import android.app.Activity;
import android.util.Pair;

public class DatePickerPanel extends com.taobao.android.purchase.kit.view.panel.DatePickerPanel {

    public DatePickerPanel(Activity activity) {
        super(activity);
    }

    public void setOnDateSelectedListener(final OnDateSelectedListener listener) {
        setDateSelectListener(new OnDateSelectListener() {
            @Override
            public void onDateSelected(long date, String additionInfo) {
                listener.onDateSelected(date, additionInfo);
            }
        });
    }

    public void setDateValidator(final DateValidator validator) {
        setDateValidator(new DateStatusProvider() {
            @Override
            public Pair<Boolean, String> getDateStatus(long date) {
                return validator.validate(date);
            }
        });
    }

    public interface OnDateSelectedListener {
        void onDateSelected(long date, String dateStr);
    }

    public interface DateValidator {
        Pair<Boolean, String> validate(long timestamp);
    }
}
