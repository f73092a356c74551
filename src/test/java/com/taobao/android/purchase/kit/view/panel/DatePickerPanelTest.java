/*
 * Builds a DatePickerPanel on a live Activity, limits it to 10 May through 10 June 2024, and finds
 * the OK button in the panel's popup content. Picked dates go straight to onDateChanged, and the
 * button's enabled state is read after each one. calendar clears the Calendar first and then sets
 * noon, so dates carry no stray seconds or milliseconds.
 */
package com.taobao.android.purchase.kit.view.panel;

import android.app.Activity;
import android.view.View;

import com.taobao.android.purchase.kit.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** OK follows the picked date: off outside the allowed range, on inside it. */
@RunWith(RobolectricTestRunner.class)
public class DatePickerPanelTest {

    @Test
    public void okIsOnAgainWhenThePickedDateComesBackIntoRange() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DatePickerPanel panel = new DatePickerPanel(activity);
        panel.setMinDate(date(2024, Calendar.MAY, 10));
        panel.setMaxDate(date(2024, Calendar.JUNE, 10));
        // OK is found in the popup's content view, which exists once the panel is built, before
        // anything is shown.
        View ok = panel.popupWindow.getContentView().findViewById(R.id.tv_ok);

        // 1 May falls before the minimum of 10 May, so OK is disabled.
        panel.onDateChanged(calendar(2024, Calendar.MAY, 1));
        assertFalse(ok.isEnabled());
        // 20 May lies inside the range, so OK is enabled again.
        panel.onDateChanged(calendar(2024, Calendar.MAY, 20));
        assertTrue(ok.isEnabled());
    }

    private static Calendar calendar(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        // clear drops the fields that getInstance filled from the current time, leaving seconds
        // and milliseconds at zero.
        calendar.clear();
        calendar.set(year, month, day, 12, 0);
        return calendar;
    }

    private static long date(int year, int month, int day) {
        return calendar(year, month, day).getTimeInMillis();
    }
}
