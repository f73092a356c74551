/*
 * Sets a DatePickerBoard to 15 February 2023 and then to 31 January 2024, and checks that
 * getCurrentDate returns the second timestamp unchanged. This shows that day 31 survives even
 * though the wheels last showed a 28-day month. date clears the calendar and fixes 10:30, so the
 * round trip compares exact milliseconds.
 */
package com.taobao.android.purchase.kit.view.widget;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;

/** The date wheels keep the date that was set on them. */
@RunWith(RobolectricTestRunner.class)
public class DatePickerBoardTest {

    @Test
    public void the31stOfAMonthSetWhileFebruaryIsShownStaysThe31st() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DatePickerBoard board = new DatePickerBoard(activity);
        // February 2023 has 28 days, so the board first shows a month with no 31st.
        board.setCurrentDate(date(2023, Calendar.FEBRUARY, 15));

        long lastOfJanuary = date(2024, Calendar.JANUARY, 31);
        board.setCurrentDate(lastOfJanuary);
        // Equal milliseconds also show that the hour and minute of 10:30 came back intact.
        assertEquals(lastOfJanuary, board.getCurrentDate());
    }

    private static long date(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, day, 10, 30);
        return calendar.getTimeInMillis();
    }
}
